package ls.co.ace.acecommon.qr

import android.graphics.Matrix
import android.util.Log
import android.util.Size

import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy

import com.google.android.gms.tasks.TaskExecutors
import com.google.mlkit.vision.barcode.BarcodeScanner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage

/**
 * Scans one frame at a time and passes the first barcode's value to listener. A null
 * barcodeFormatOption falls back to ML Kit's default scanner options.
 */
class MLKitBarcodeAnalyzer(private val listener: ScanningResultListener, private val barcodeFormatOption: BarcodeScannerOptions?) : ImageAnalysis.Analyzer {

    private var isScanning = false

    override fun analyze(imageProxy: ImageProxy) {

        val mediaImage = imageProxy.image
        // Frames without an image, or that arrive while a scan is pending, are closed and dropped
        // here, so the camera can deliver the next one.
        if (mediaImage == null || isScanning) {
            imageProxy.close()
            return
        }

        val rotationDegrees = imageProxy.imageInfo.rotationDegrees
        val inputImage = InputImage.fromMediaImage(mediaImage, rotationDegrees)

        val scanner: BarcodeScanner

        if (barcodeFormatOption != null) {
            scanner = BarcodeScanning.getClient(barcodeFormatOption)
        }
        else {
            scanner = BarcodeScanning.getClient()
        }

        // The flag is set before the task starts and cleared in both callbacks. Those callbacks
        // also close imageProxy and this frame's scanner, so both stay open until one of them runs.
        isScanning = true
        val task = scanner.process(inputImage)

        task.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { barcodes ->
            val validBarcode = barcodes.firstOrNull()
            val value = validBarcode?.rawValue

            value?.let {
                Log.d("Barcode", it)
                // Called from the task callback, not from analyze itself.
                listener.onScanned(it)
            }
            isScanning = false
            imageProxy.close()
            scanner.close()
        }
        // On failure nothing is reported, but later frames can be scanned again.
        task.addOnFailureListener(TaskExecutors.MAIN_THREAD) {
            isScanning = false
            imageProxy.close()
            scanner.close()
        }

    }


    override fun updateTransform(matrix: Matrix?) {
        return
    }

    override fun getDefaultTargetResolution(): Size? {
        return null
    }


    override fun getTargetCoordinateSystem(): Int {
        return ImageAnalysis.COORDINATE_SYSTEM_ORIGINAL
    }
}
