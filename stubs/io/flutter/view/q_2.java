// Stand-in for Flutter's AccessibilityBridge.LocaleStringAttribute (io.flutter.view) under its
// shrunken name: a string attribute with its language tag d.
package io.flutter.view;

public class q_2 extends s_2 {
    public String d;
}
