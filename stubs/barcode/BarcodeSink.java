// Stand-in for mobile_scanner's barcode event sink (renamed package barcode): where barcode events
// and scan errors go while Dart listens.
package barcode;

public interface BarcodeSink {
    void success(Object event);

    void error(String code, String message, Object details);
}
