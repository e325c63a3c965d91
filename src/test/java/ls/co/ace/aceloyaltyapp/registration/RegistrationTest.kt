/*
 * Walks registration through MainActivity with Robolectric. addBackCamera registers a camera with
 * the platform's camera service and restarts CameraX so the scanner can bind. fcmTokenOnDevice
 * writes a push token into Firebase's private store by reflection; both must run before
 * startLoggedOut, which builds the activity and waits for the registration destination.
 * showToCamera finds the analyzer the scanner set on its ImageAnalysis, again by reflection
 * through field, and feeds it QrFrame images, each a 640x480 luminance buffer holding a generated
 * QR code. refusePermissions answers the permission request the activity started last, and
 * destination reads the current navigation destination for the assertions.
 */
package ls.co.ace.aceloyaltyapp.registration

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.ImageFormat
import android.graphics.Rect
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.Image
import android.os.Looper
import android.util.Size
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.TextView
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.camera.lifecycle.LifecycleCamera
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import com.google.firebase.messaging.FirebaseMessaging
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import ls.co.ace.aceloyaltyapp.BackendRule
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.StreamConfigurationMapBuilder
import java.nio.ByteBuffer
import java.time.Duration

/**
 * Registration from the terms through a scanned stove QR code and a date of birth to the login
 * result, against the backend stand-in (stubs/backend/data.json: stove ACE-100101 belongs to
 * Mpho Mokoena, born 1985-03-14).
 */
@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    @get:Rule val backend = BackendRule()

    @Test
    fun scannedStoveAndDateOfBirthLogInAndLandOnHome() {
        addBackCamera()
        // The token is seeded before the activity starts, so it is already on hand when the login
        // runs.
        fcmTokenOnDevice("fcm-token-1")
        val activity = startLoggedOut()
        activity.find<CheckBox>(R.id.checkBox).performClick()
        activity.find<Button>(R.id.next_button).performClick()
        assertEquals(R.id.scan_qr_dest, destination(activity))

        // A code isValidACEQRCode refuses is not taken: the scanner says so and keeps scanning. The
        // frame that came while it was decoded is closed unread, so the camera can send the next.
        val frames = showToCamera(activity, "https://example.com/not-a-stove", "ACE-100101")
        assertTrue(frames.all { it.closed })
        assertEquals(View.VISIBLE, activity.find<View>(R.id.invalidQR_view).visibility)
        assertEquals(R.id.scan_qr_dest, destination(activity))

        // Each call looks up the analyzer again, so the scanner need not keep the same one between
        // calls.
        showToCamera(activity, "ACE-100101")
        waitUntil { destination(activity) == R.id.register_dest }
        // DatePicker months are zero-based: 2 selects the third month.
        activity.find<DatePicker>(R.id.datePicker).updateDate(1985, 2, 14)
        activity.find<Button>(R.id.doneButton).performClick()

        waitUntil { destination(activity) == R.id.aceResultMessageFragment }
        assertEquals("Welcome, Mpho Mokoena!", activity.find<TextView>(R.id.errorTitleTextView).text.toString())
        // deviceTokens() maps the customer id to the token the app registered after login.
        assertEquals("fcm-token-1", backend.stub.deviceTokens()["CUST-0001"])
        activity.find<Button>(R.id.errorDoneButton).performClick()
        // One second of looper time lets the result screen's navigation to Home finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.navigation_home, destination(activity))
    }

    @Test
    fun wrongDateOfBirthShowsItsMessageAndCanBeCorrected() {
        fcmTokenOnDevice("fcm-token-1")
        val activity = startLoggedOut()
        // Navigates straight to the date step with the qrCode argument the scanner would pass, so
        // no camera is needed.
        Navigation.findNavController(activity, R.id.navHostFragment)
            .navigate(R.id.register_dest, android.os.Bundle().apply { putString("qrCode", "ACE-100101") })
        shadowOf(Looper.getMainLooper()).idle()
        // The day is one off the stored birth date, so the backend finds no account.
        activity.find<DatePicker>(R.id.datePicker).updateDate(1985, 2, 15)
        activity.find<Button>(R.id.doneButton).performClick()

        waitUntil { destination(activity) == R.id.aceResultMessageFragment }
        val context = RuntimeEnvironment.getApplication()
        assertEquals(context.getString(R.string.RegAccountNotFoundTitle), activity.find<TextView>(R.id.errorTitleTextView).text.toString())
        // On this failure the result screen's button reads cancel rather than done.
        assertEquals(context.getString(R.string.cancel), activity.find<Button>(R.id.errorDoneButton).text.toString())

        // Cancel leaves the login step too: the date of birth can be corrected, no login is sent again.
        activity.find<Button>(R.id.errorDoneButton).performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.register_dest, destination(activity))
        activity.find<DatePicker>(R.id.datePicker).updateDate(1985, 2, 14)
        activity.find<Button>(R.id.doneButton).performClick()
        waitUntil { destination(activity) == R.id.aceResultMessageFragment }
        assertEquals("Welcome, Mpho Mokoena!", activity.find<TextView>(R.id.errorTitleTextView).text.toString())
    }

    @Test
    fun aRefusedCameraIsNotAskedForAgainOnReturn() {
        // The controller is built here, not inside startLoggedOut, so the test can pause and
        // resume it later.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        val activity = startLoggedOut(controller)
        refusePermissions(activity) // the splash's location and notifications
        activity.find<CheckBox>(R.id.checkBox).performClick()
        activity.find<Button>(R.id.next_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Once the terms are accepted, only the camera is asked for; the returned list shows
        // exactly what was requested.
        assertEquals(listOf(Manifest.permission.CAMERA), refusePermissions(activity))

        controller.pause().resume() // back from the system's permission dialog
        // No new permission request was started after resuming, and the scanner stays the current
        // destination.
        assertNull(shadowOf(activity).nextStartedActivityForResult)
        assertEquals(R.id.scan_qr_dest, destination(activity))
    }

    /** Says no to the system's permission dialog the activity opened last; gives what it asked for. */
    private fun refusePermissions(activity: MainActivity): List<String> {
        // These extra names are the ones the platform's permission request intent uses for the
        // asked names and for the results.
        val names = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"
        val dialog = shadowOf(activity).nextStartedActivityForResult.intent
        val asked = dialog.getStringArrayExtra(names)!!
        // Replies RESULT_OK with one PERMISSION_DENIED per asked name, the shape of the system's
        // answer when everything is refused; three asked names give three denials.
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, Intent().putExtra(names, asked)
            .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", IntArray(asked.size) { PackageManager.PERMISSION_DENIED }))
        return asked.toList()
    }

    private fun startLoggedOut(
        controller: ActivityController<MainActivity> = Robolectric.buildActivity(MainActivity::class.java).setup()
    ): MainActivity {
        val activity = controller.get()
        // A second of looper time lets the splash move on; a logged-out start must end on the
        // registration destination.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertEquals(R.id.nav_register, destination(activity))
        return activity
    }

    private fun destination(activity: MainActivity) =
        Navigation.findNavController(activity, R.id.navHostFragment).currentDestination?.id

    /**
     * T is inferred at the call site, so a wrong type fails with a ClassCastException there.
     */
    private fun <T : View> MainActivity.find(id: Int): T = findViewById(id)

    /**
     * FCM tokens come from Google Play services, which this host lacks: the token is put in the
     * store where FirebaseMessaging keeps the one it was given, as if the device had it already.
     */
    private fun fcmTokenOnDevice(token: String) {
        val context = RuntimeEnvironment.getApplication()
        // getStore is a private static method, hence isAccessible and invoke with a null receiver.
        val store = FirebaseMessaging::class.java.getDeclaredMethod("getStore", Context::class.java)
            .apply { isAccessible = true }.invoke(null, context)
        // The app's versionCode, as text, is the app version the token is saved with.
        val appVersion = context.packageManager.getPackageInfo(context.packageName, 0).versionCode.toString()
        store.javaClass.getMethod("saveToken", String::class.java, String::class.java, String::class.java, String::class.java)
            .apply { isAccessible = true }.invoke(store, "", context.getString(R.string.gcm_defaultSenderId), token, appVersion)
    }

    /** A back camera as Robolectric's camera service reports it, enough for CameraX to bind. */
    private fun addBackCamera() {
        // CameraX keeps one provider per process: a fresh one finds this test's camera.
        ProcessCameraProvider.shutdown().get()
        // Each of the three formats gets two output sizes, 640x480 and 320x240.
        val characteristics = ShadowCameraCharacteristics.newCameraCharacteristics()
        val sizes = StreamConfigurationMapBuilder.newBuilder()
        for (format in listOf(ImageFormat.PRIVATE, ImageFormat.YUV_420_888, 33 /* HAL BLOB: JPEG */)) {
            sizes.addOutputSize(format, Size(640, 480)).addOutputSize(format, Size(320, 240))
        }
        // Sets a back lens, the LIMITED hardware level and a 90 degree sensor orientation, the
        // characteristics CameraX is to find for camera 0.
        shadowOf(characteristics).apply {
            set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK)
            set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, sizes.build())
            set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED)
            set(CameraCharacteristics.SENSOR_ORIENTATION, 90)
        }
        val context = RuntimeEnvironment.getApplication()
        shadowOf(context.getSystemService(Context.CAMERA_SERVICE) as CameraManager).addCamera("0", characteristics)
        // Camera permission is granted up front, so this test sees no camera permission request.
        shadowOf(context).grantPermissions(Manifest.permission.CAMERA)
    }

    /**
     * Hands camera frames, each showing one of [texts] as a QR code, to the analyzer the scanner set
     * on its ImageAnalysis (CameraX binds to Robolectric's camera but no frames flow from it).
     */
    private fun showToCamera(activity: MainActivity, vararg texts: String): List<QrFrame> {
        lateinit var analyzer: ImageAnalysis.Analyzer
        // Polls until the scanner fragment has a camera with an ImageAnalysis whose analyzer is
        // set; the scanner is the navigation host's primary child fragment.
        waitUntil {
            val scanner = activity.supportFragmentManager.findFragmentById(R.id.navHostFragment)!!
                .childFragmentManager.primaryNavigationFragment as Fragment
            val provider = ProcessCameraProvider.getInstance(activity).get()
            // Binding with only a selector and the scanner's lifecycle is expected to return the
            // LifecycleCamera already bound to it, whose use cases include the scanner's
            // ImageAnalysis.
            val camera = provider.bindToLifecycle(scanner, CameraSelector.DEFAULT_BACK_CAMERA) as LifecycleCamera
            val analysis = camera.useCases.filterIsInstance<ImageAnalysis>().firstOrNull()
            // The subscribed analyzer sits two hops down, in a private field of a private object
            // inside ImageAnalysis.
            val current = analysis?.let { field(field(it, "mImageAnalysisAbstractAnalyzer"), "mSubscribedAnalyzer") }
            if (current != null) analyzer = current as ImageAnalysis.Analyzer
            current != null
        }
        val frames = texts.map { QrFrame(it) }
        // Frames reach the analyzer on the test thread, one after another in the order given.
        frames.forEach { analyzer.analyze(it) }
        // Runs what the analyzer posted to the main thread, such as navigation or showing the
        // invalid-code view.
        shadowOf(Looper.getMainLooper()).idle()
        return frames
    }

    /**
     * Searches the class and then each superclass for a declared field with that name, so
     * inherited private fields are found; if none matches, error throws IllegalStateException
     * carrying the name.
     */
    private fun field(owner: Any?, name: String): Any? {
        var type: Class<*>? = owner!!.javaClass
        while (type != null) {
            type.declaredFields.firstOrNull { it.name == name }?.let { it.isAccessible = true; return it.get(owner) }
            type = type.superclass
        }
        error(name)
    }

    /** A 640x480 YUV_420_888 camera frame whose luminance plane shows [text] as a QR code. */
    private class QrFrame(text: String) : ImageProxy {
        private val width = 640
        private val height = 480
        /**
         * 0xFF is full luminance, so the frame starts white and QR modules are drawn as 0, which
         * is black.
         */
        private val luma = ByteArray(width * height) { 0xFF.toByte() }
        private val image: Image

        init {
            val code = QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 400, 400)
            for (y in 0 until code.height) for (x in 0 until code.width) {
                // The 400x400 matrix is offset by (640-400)/2 = 120 px across and (480-400)/2 = 40
                // px down, so it sits centred; module (0,0) lands at index 40*640+120 = 25720.
                if (code[x, y]) luma[(y + 40) * width + x + 120] = 0
            }
            // A row stride equal to the width and a pixel stride of 1 describe luma as tightly
            // packed rows of 640 bytes.
            val plane = object : Image.Plane() {
                override fun getRowStride() = width
                override fun getPixelStride() = 1
                override fun getBuffer(): ByteBuffer = ByteBuffer.wrap(luma)
            }
            image = object : Image() {
                override fun getFormat() = ImageFormat.YUV_420_888
                override fun getWidth() = this@QrFrame.width
                override fun getHeight() = this@QrFrame.height
                override fun getTimestamp() = 0L
                override fun getTransform() = 0
                override fun getScalingMode() = 0
                // Only the luminance plane is present; there are no chroma planes.
                override fun getPlanes() = arrayOf(plane)
                override fun close() {}
            }
        }

        override fun getImage() = image
        override fun getImageInfo() = object : ImageInfo {
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = 0L
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
        /**
         * Set by close, so the test can check that every frame it handed over was released.
         */
        var closed = false
        override fun close() { closed = true }
        override fun getCropRect() = Rect(0, 0, width, height)
        override fun setCropRect(rect: Rect?) {}
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getHeight() = height
        override fun getWidth() = width
        /**
         * The proxy exposes no planes of its own; the pixels are reachable only through getImage.
         */
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = emptyArray()
    }
}
