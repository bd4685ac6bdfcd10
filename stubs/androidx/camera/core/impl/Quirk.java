// Stand-in for CameraX's Quirk (androidx.camera.core.impl): the marker type of device quirks.
package androidx.camera.core.impl;

public interface Quirk {
}
