// Stand-in for ML Kit's BarcodeScanning (com.google.mlkit:barcode-scanning). ML Kit's decoder is a
// native Android library that cannot load on this JVM; this one hands the frame's luminance plane
// (plane 0 of a YUV_420_888 camera frame) to ZXing, so a frame showing a QR code is really decoded.
package com.google.mlkit.vision.barcode;

import android.media.Image;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.common.InputImage;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.List;

public final class BarcodeScanning {
    private BarcodeScanning() {
    }

    public static BarcodeScanner getClient() {
        return BarcodeScanning::decode;
    }

    public static BarcodeScanner getClient(BarcodeScannerOptions options) {
        return BarcodeScanning::decode;
    }

    /** Like ML Kit, a frame without a code gives an empty list, not a failure. */
    private static Task<List<Barcode>> decode(InputImage image) {
        Image frame = image.getMediaImage();
        Image.Plane luma = frame.getPlanes()[0];
        ByteBuffer buffer = luma.getBuffer();
        int width = frame.getWidth();
        int height = frame.getHeight();
        byte[] y = new byte[width * height];
        for (int row = 0; row < height; row++) {
            for (int col = 0; col < width; col++) {
                y[row * width + col] = buffer.get(row * luma.getRowStride() + col * luma.getPixelStride());
            }
        }
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(y, width, height, 0, 0, width, height, false);
        try {
            String text = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            return Tasks.forResult(Collections.singletonList(new Barcode(text)));
        } catch (NotFoundException e) {
            return Tasks.<List<Barcode>>forResult(Collections.emptyList());
        }
    }
}
