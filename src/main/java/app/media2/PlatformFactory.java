package app.media2;

import kotlin.jvm.functions.Function0;

import social.roda.MainActivity;

public final class PlatformFactory implements Function0 {
	/**
	 * What to return following invocation of {@link #invoke()}.
	 */
	public final int index;
	public final MainActivity activity;

	public PlatformFactory(MainActivity activity, int index) {
		this.index = index;
		this.activity = activity;
	}

	/**
	 * Creates the helper selected by {@link #index}.
	 */
	@Override
	public final Object invoke() {
		switch (index) {
			case 0:
				return new PipHandler(activity);
			case 1:
				return new NotificationSoundPlayer(activity);
			// Any index other than 0 or 1, negatives included, yields a PhotoSaver.
			default:
				return new PhotoSaver(activity);
		}
	}
}
