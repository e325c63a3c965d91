// Stand-in for ML Kit's BarcodeScannerOptions (com.google.mlkit:barcode-scanning): the ZXing
// decoder behind BarcodeScanning looks for every format, as ML Kit does without options.
package com.google.mlkit.vision.barcode;

public class BarcodeScannerOptions {
}
