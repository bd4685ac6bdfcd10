// Stand-in for flutter_webrtc's AudioSwitchManager (renamed package com.valsaza.webrtc.audio): a is
// its step that selects the audio device of the given class. No audio routing here: it does nothing.
package com.valsaza.webrtc.audio;

public class AudioSwitchManager {
    public static void a(AudioSwitchManager manager, Class deviceClass) {
    }
}
