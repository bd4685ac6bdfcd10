// Stand-in for protobuf-lite's Internal.EnumLite as ML Kit copies it (library internal under
// app.media): a proto enum's wire number.
package app.media;

public interface CaptureSessionHolder {
    int getNumber();
}
