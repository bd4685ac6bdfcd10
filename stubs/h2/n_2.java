// Stand-in for media3's DrmInitData under its shrunken name h2.n_2: a stream's DRM scheme data.
package h2;

public final class n_2 {
    public final String schemeType;

    public n_2(String schemeType) {
        this.schemeType = schemeType;
    }
}
