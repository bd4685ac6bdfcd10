package app.camera3;

import app.check.Failures;

import java.util.List;

import util.ListAccess;

public final class StreamConfig {
	public final List outputs;

	/**
	 * Every output must have the same format as the first one, or construction fails. An empty
	 * list skips the check.
	 */
	public StreamConfig(List list) {
		this.outputs = list;
		StreamOutput streamOutput = (StreamOutput) ListAccess.first(list);
		if (!list.isEmpty()) {
			for (Object obj : list) {
				if (((StreamOutput) obj).format != streamOutput.format) {
					Failures.fail("All outputs must have the same format!");
					throw null;
				}
			}
		}
	}

	@Override
	public final String toString() {
		return "CameraStream.Config(outputs=" + this.outputs + ", imageSourceConfig=null)";
	}
}
