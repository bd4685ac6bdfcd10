// Stand-in for media3's SingleSampleExtractor under its shrunken name o3.j0_2: the whole input is
// one sample of the mime type; it sniffs the file signature's first bytes (none when -1).
package o3;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class j0_2 implements o_2 {
    public final int fileSignature;
    public final int fileSignatureLength;
    public final String mimeType;
    private q_2 output;

    public j0_2(int fileSignature, int fileSignatureLength, String mimeType) {
        this.fileSignature = fileSignature;
        this.fileSignatureLength = fileSignatureLength;
        this.mimeType = mimeType;
    }

    @Override
    public boolean b(p_2 input) throws IOException {
        if (fileSignatureLength <= 0) {
            return true;
        }
        byte[] head = new byte[fileSignatureLength];
        if (!((k_2) input).g(head, 0, fileSignatureLength, true)) {
            return false;
        }
        int signature = 0;
        for (byte b : head) {
            signature = signature << 8 | (b & 0xFF);
        }
        return signature == fileSignature;
    }

    @Override
    public void e(q_2 output) {
        this.output = output;
    }

    @Override
    public int c(p_2 input, g0_2 seekPosition) throws IOException {
        ByteArrayOutputStream sample = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = input.read(buffer, 0, buffer.length)) != -1) {
            sample.write(buffer, 0, read);
        }
        output.sample(mimeType, 0, sample.toByteArray());
        return -1;
    }

    @Override
    public void a(long position, long timeUs) {
    }

    @Override
    public void release() {
    }
}
