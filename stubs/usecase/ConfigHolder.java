// Stand-in for a CameraX use-case config holder (renamed package usecase): its items.
package usecase;

import java.util.ArrayList;
import java.util.List;

public class ConfigHolder {
    public final List<Object> items = new ArrayList<>();
}
