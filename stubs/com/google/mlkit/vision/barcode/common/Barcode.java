// Stand-in for ML Kit's Barcode (com.google.mlkit:barcode-scanning): one decoded code, as the
// ZXing decoder in BarcodeScanning found it.
package com.google.mlkit.vision.barcode.common;

public class Barcode {
    private final String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }

    public String getRawValue() {
        return rawValue;
    }
}
