package suppression;

import lang.ObjectUtils;

import java.lang.reflect.Method;

public abstract class SuppressedExceptions {
	/**
	 * {@code Method} object for {@code Throwable.addSuppressed(Throwable)},
	 * or {@code null} if that method is not available.
	 */
	public static final Method addSuppressedMethod;

	static {
		// Found by reflection, so this class loads where addSuppressed is absent. Only the
		// one-parameter Throwable overload qualifies.
		final Method[] all = Throwable.class.getMethods();

		Method temp = null;
		for (final Method m : all)
			if (ObjectUtils.equal(m.getName(), "addSuppressed")) {
				final Class<?>[] parameterTypes = m.getParameterTypes();
				// Checking the length first keeps other overloads from being indexed.
				if (ObjectUtils.equal(parameterTypes.length == 1 ? parameterTypes[0] : null, Throwable.class)) {
					temp = m;
					break;
				}
			}

		addSuppressedMethod = temp;

		// Also scans for getSuppressed; the result is not kept
		for (final Method m : all)
			if (ObjectUtils.equal(m.getName(), "getSuppressed"))
				break;
	}
}
