// Stand-in for ML Kit's ZoomSuggestionOptions (com.google.mlkit.vision.barcode): only its
// ZoomCallback, which applies a suggested zoom ratio and says whether it could.
package com.google.mlkit.vision.barcode;

public class ZoomSuggestionOptions {
    public interface ZoomCallback {
        boolean setZoom(float zoomRatio);
    }
}
