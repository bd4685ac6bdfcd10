// Stand-in for the Flutter embedding's text-editing object (io.flutter.plugin.editing) that
// flutter.platform.EditingHolder holds; no member of it is used.
package io.flutter.plugin.editing;

public class EditingEngine {
}
