package app.media;

import android.opengl.Matrix;

public abstract class MatrixUtils {
    /**
     * Translating out and back pivots the rotation about (0.5, 0.5) rather than the origin.
     */
    public static void rotateAroundCenter(float[] mvpMatrix, float textureRotationDegrees) {
        Matrix.translateM(mvpMatrix, 0, 0.5f, 0.5f, 0.0f);
        Matrix.rotateM(mvpMatrix, 0, textureRotationDegrees, 0.0f, 0.0f, 1.0f);
        Matrix.translateM(mvpMatrix, 0, -0.5f, -0.5f, 0.0f);
    }

    /**
     * Mirrors about y = 0.5, mapping y to 1 - y, so [0, 1] stays [0, 1].
     */
    public static void flipVertically(float[] mvpMatrix) {
        Matrix.translateM(mvpMatrix, 0, 0.0f, 0.5f, 0.0f);
        Matrix.scaleM(mvpMatrix, 0, 1.0f, -1.0f, 1.0f);
        Matrix.translateM(mvpMatrix, 0, -0.0f, -0.5f, 0.0f);
    }
}
