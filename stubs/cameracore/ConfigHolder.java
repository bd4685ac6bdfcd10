// Stand-in for a CameraX config holder (renamed package cameracore): hands out its camera's quirks.
package cameracore;

public interface ConfigHolder {
    CameraQuirks getConfig();
}
