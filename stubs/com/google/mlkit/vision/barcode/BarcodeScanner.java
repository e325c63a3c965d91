// Stand-in for ML Kit's BarcodeScanner (com.google.mlkit:barcode-scanning); BarcodeScanning gives
// one that decodes with ZXing.
package com.google.mlkit.vision.barcode;

import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;

import java.util.List;

public interface BarcodeScanner {
    Task<List<Barcode>> process(InputImage image);

    /** Releases the scanner; ZXing holds nothing between frames, so there is nothing to free. */
    default void close() {
    }
}
