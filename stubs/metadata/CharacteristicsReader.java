// Stand-in for camera-pipe's CameraMetadata with its camera (shrunken package "metadata"): a
// characteristics reader that knows which camera it reads.
package metadata;

public abstract class CharacteristicsReader implements cameraimpl.CharacteristicsReader {
    public String cameraId;
}
