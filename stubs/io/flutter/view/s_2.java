// Stand-in for Flutter's AccessibilityBridge.StringAttribute (io.flutter.view) under its shrunken
// name: a range a..b of a semantics label with its kind c.
package io.flutter.view;

public class s_2 {
    public int a;
    public int b;
    public StringAttributeType c;

    public enum StringAttributeType {
        SPELLOUT,
        LOCALE
    }
}
