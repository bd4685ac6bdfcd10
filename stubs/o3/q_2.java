// Stand-in for media3's ExtractorOutput under its shrunken name o3.q_2: takes the samples an
// extractor reads.
package o3;

public interface q_2 {
    void sample(String mimeType, long timeUs, byte[] data);
}
