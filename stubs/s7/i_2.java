// Stand-in under the shrunken name s7.i_2 for CameraX's ProcessCameraProvider: its lock b, the
// CameraX instance f, the init futures d and e, the use-case registries h_3 and i; f(cameraX,
// context) sets the CameraX instance and context.
package s7;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;

public class i_2 {
    public final Object b = new Object();
    public Object f;
    public Object d;
    public Object e;
    public Context context;
    public final HashMap<Object, Object> h_3 = new HashMap<>();
    public final HashSet<Object> i = new HashSet<>();

    public void f(Object cameraX, Context context) {
        this.f = cameraX;
        this.context = context;
    }
}
