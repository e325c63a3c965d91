package ls.co.ace.acecommon.qr

import A.F_2
import A.Z_2
import A.p0_2

import K2.f_2

import N2.H4_2
import N2.K4_2
import N2.L4_2
import N2.N4_2
import N2.Z2_2
import N2.d3_2
import N2.e3_2
import N2.j3_2

import R4.l_2

import T4.b_2

import X4.d_2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.os.SystemClock
import android.util.Log
import android.util.Size

import java.util.concurrent.TimeUnit

import n.g1_2

import v2.C_2
import v2.m_2

/**
 * Scans one frame at a time and passes the first barcode's value to listener. A null
 * barcodeFormatOption falls back to X4.a_2.c0.
 */
class MLKitBarcodeAnalyzer(private val listener: ScanningResultListener, private val barcodeFormatOption: b_2?) : F_2 {

    private var isScanning = false

    override fun analyze(imageProxy: Z_2) {

        val mediaImage = imageProxy.w() ?: return
        // Frames that arrive while a scan is pending are dropped here.
        if (isScanning) return

        val rotationDegrees = imageProxy.n().c()
        val metadataConstructionStartTimeMs = SystemClock.elapsedRealtime()

        Y4.a_2.b(rotationDegrees)

        C_2.a("Only JPEG and YUV_420_888 are supported now", mediaImage.format == ImageFormat.JPEG
                || mediaImage.format == ImageFormat.YUV_420_888)
        val isJpegImage = mediaImage.format == ImageFormat.JPEG

        val inputImageSize: Int
        val inputImage: Y4.a_2
        if (isJpegImage) {
            inputImageSize = mediaImage.planes[0].buffer.limit()
            // Bitmap conversion
            C_2.a("Only JPEG is supported now", mediaImage.format == ImageFormat.JPEG)

            @Suppress("NAME_SHADOWING")
            val planes = mediaImage.planes
            if (planes == null || planes.size != 1) {
                throw IllegalArgumentException("Unexpected image format, JPEG should have exactly 1 image plane")
            }
            val buffer = planes[0].buffer
            // Rewinds so the whole JPEG is copied even if the buffer was read before.
            buffer.rewind()
            val size = buffer.remaining()
            val bitmapArray = ByteArray(size)
            buffer.get(bitmapArray)

            val bm = BitmapFactory.decodeByteArray(bitmapArray, 0, size)

            val bmWidth = bm.width
            val bmHeight = bm.height
            // Rotation 0 copies without a matrix. Otherwise the bitmap is rotated with filtering,
            // so 90 or 270 swaps width and height.
            val bitmap: Bitmap = if (rotationDegrees == 0) {
                Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight)
            } else {
                val matrix = Matrix()
                matrix.postRotate(rotationDegrees.toFloat())
                Bitmap.createBitmap(bm, 0, 0, bmWidth, bmHeight, matrix, true)
            }

            inputImage = Y4.a_2(bitmap)
        } else {

            // Each plane is rewound so reading starts at position 0.
            for (plane in mediaImage.planes) {
                if (plane.buffer != null) {
                    plane.buffer.rewind()
                }
            }


            // Estimates a 4:2:0 frame as 1.5 times plane 0, so a plane 0 limit of 307200 gives
            // 460800.
            inputImageSize = mediaImage.planes[0].buffer.limit() * 3 / 2

            inputImage = Y4.a_2(
                mediaImage,
                mediaImage.width,
                mediaImage.height,
                rotationDegrees
            )
        }

        val format = mediaImage.format
        val height = mediaImage.height
        val width = mediaImage.width

        val log: L4_2 = synchronized(N4_2::class.java) {
            // both logger options are set, so this check always passes
            val setFlags: Byte = (1 or 2).toByte()
            if (setFlags.toInt() != 3) {
                val missing = StringBuilder()
                if ((setFlags.toInt() and 1) == 0) {
                    missing.append(" enableFirelog")
                }
                if ((setFlags.toInt() and 2) == 0) {
                    missing.append(" firelogEventType")
                }
                throw IllegalStateException("Missing required properties:" + missing.toString())
            }
            N4_2.a(H4_2())
        }

        val elapsedMs = SystemClock.elapsedRealtime() - metadataConstructionStartTimeMs
        val logEventType = j3_2.INPUT_IMAGE_CONSTRUCTION
        val now = SystemClock.elapsedRealtime()
        val lastLogged = log.i
        // logged at most once every 30 seconds
        if (lastLogged[logEventType] == null || now - (lastLogged[logEventType] as Long) > TimeUnit.SECONDS.toMillis(30L)) {
            lastLogged[logEventType] = now
            val infoBuilder = g1_2(2)
            // format is the media image's own format, so JPEG frames fall to UNKNOWN_FORMAT.
            infoBuilder.Z = when (format) {
                -1 -> Z2_2.BITMAP
                ImageFormat.YUV_420_888 -> Z2_2.YUV_420_888
                ImageFormat.YV12 -> Z2_2.YV12
                ImageFormat.NV16 -> Z2_2.NV16
                ImageFormat.NV21 -> Z2_2.NV21
                else -> Z2_2.UNKNOWN_FORMAT
            }
            infoBuilder.Y = d3_2.ANDROID_MEDIA_IMAGE
            // Masking with Int.MAX_VALUE clears the sign bit, so a value of -1 is logged as
            // 2147483647.
            infoBuilder.a0 = inputImageSize and Int.MAX_VALUE
            infoBuilder.c0 = height and Int.MAX_VALUE
            infoBuilder.b0 = width and Int.MAX_VALUE
            infoBuilder.X = Long.MAX_VALUE and elapsedMs
            infoBuilder.d0 = rotationDegrees and Int.MAX_VALUE
            val imageInfo = e3_2(infoBuilder)
            val wrapper = p0_2(16)
            wrapper.Z = imageInfo
            val logEvent = f_2(wrapper)
            val resultTask = log.e
            val resultValue = if (resultTask.i()) resultTask.g() as String else m_2.c.a(log.g)
            l_2.INSTANCE.execute(K4_2(log, logEvent, resultValue))
        }

        val scanner: X4.a_2

        if (barcodeFormatOption != null) {
            scanner = (R4.f_2.c().a(d_2::class.java) as d_2).a(barcodeFormatOption)
        }
        else {
            scanner = (R4.f_2.c().a(d_2::class.java) as d_2).a(X4.a_2.c0)
        }

        // The flag is set before the task starts and cleared in both callbacks. Those callbacks
        // also close imageProxy, so the frame stays open until one of them runs.
        isScanning = true
        val task = scanner.f(inputImage)

        task.d(X2.m_2.a) { barcodes ->
            val validBarcode = barcodes.firstOrNull()
            val value = validBarcode?.let { it.a.D() }

            value?.let {
                Log.d("Barcode", it)
                // Called from the task callback, not from analyze itself.
                listener.onScanned(it)
            }
            isScanning = false
            imageProxy.close()
        }
        // On failure nothing is reported, but later frames can be scanned again.
        task.c(X2.m_2.a) {
            isScanning = false
            imageProxy.close()
        }

    }


    fun updateTransform(matrix: Matrix?) {
        return
    }

    override fun getDefaultTargetResolution(): Size? {
        return null
    }


    fun getTargetCoordinateSystem(): Int {
        return 0
    }
}
