// Stand-in for media3's MatrixTransformation under its shrunken name z2_2: a per-frame 2D matrix
// (j) for frames of the size configured (d).
package androidx.media3.effect;

import android.graphics.Matrix;

public interface z2_2 {
    app.gl.FrameSize d(int inputWidth, int inputHeight);

    Matrix j(long presentationTimeUs);
}
