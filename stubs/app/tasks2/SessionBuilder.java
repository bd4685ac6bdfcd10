// Stand-in for camera-pipe's graph config builder (library internal under app.tasks2): build makes
// the config of a camera graph session from its operating mode, state adapter and stream maps.
package app.tasks2;

import app.callbacks.CameraStateAdapter;

import j0.d2_2;

import java.util.Map;

public class SessionBuilder {
    public Config build(int operatingMode, d2_2 sessionType, boolean option, CameraStateAdapter stateAdapter, Object sessionProcessor, Map inputs, Map outputs) {
        return new Config(operatingMode, sessionType, option, stateAdapter, inputs, outputs);
    }

    /** A built session config. */
    public static final class Config {
        public final int operatingMode;
        public final d2_2 sessionType;
        public final boolean option;
        public final CameraStateAdapter stateAdapter;
        public final Map inputs;
        public final Map outputs;

        public Config(int operatingMode, d2_2 sessionType, boolean option, CameraStateAdapter stateAdapter, Map inputs, Map outputs) {
            this.operatingMode = operatingMode;
            this.sessionType = sessionType;
            this.option = option;
            this.stateAdapter = stateAdapter;
            this.inputs = inputs;
            this.outputs = outputs;
        }
    }
}
