/*
 * Shows a rear-camera preview and runs an ML Kit barcode analyzer on its frames until a code is
 * read. Each resume checks the camera permission and requests it unless it was refused earlier.
 * openCamera then fetches the camera provider asynchronously, and bindPreview binds the preview
 * and analysis use cases along with an orientation listener. When the nested listener gets a
 * result, it stops analysis and releases the camera on the UI thread. A code that passes
 * isValidACEQRCode is published under SCAN_REQUEST before navigating up; any other code shows the
 * invalid view and reopens the camera.
 */
package ls.co.ace.aceloyaltyapp.ui.registration

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.Size
import android.view.LayoutInflater
import android.view.OrientationEventListener
import android.view.Surface
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.common.util.concurrent.ListenableFuture
import ls.co.ace.acecommon.isValidACEQRCode
import ls.co.ace.acecommon.qr.MLKitBarcodeAnalyzer
import ls.co.ace.acecommon.qr.ScanningResultListener
import ls.co.ace.aceloyaltyapp.databinding.FragmentQrscannerBinding
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class QRScannerFragment : Fragment() {
        private val permReqLauncher = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { permissions ->
            // open the camera only when every requested permission was granted; a refusal is not
            // asked again on the resume that follows it
            if (permissions.entries.all { it.value }) {
                openCamera()
            } else {
                cameraPermissionRefused = true
            }
        }

        /**
         * Set when the permission request is refused and never cleared, so later resumes of this
         * instance do not launch the request again.
         */
        private var cameraPermissionRefused = false

        /**
         * Kept so that a later bindPreview and onDestroyView can disable it; otherwise an earlier
         * listener would keep rotating an unbound ImageAnalysis.
         */
        private var orientationEventListener: OrientationEventListener? = null

        /**
         * Replaced on every openCamera call; the completion listener reads this field back, so it
         * sees the latest future.
         */
        private lateinit var cameraProviderFuture: ListenableFuture<ProcessCameraProvider>


        private lateinit var cameraExecutor: ExecutorService

        private var _binding: FragmentQrscannerBinding? = null

        // This property is only valid between onCreateView and
        // onDestroyView.
        private val binding get() = _binding!!

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View {
            _binding = FragmentQrscannerBinding.inflate(inflater, container, false)
            // One analysis thread for this view, shut down with it in onDestroyView.
            cameraExecutor = Executors.newSingleThreadExecutor()

            return binding.root
        }



        @SuppressLint("RestrictedApi")
        private fun bindPreview(cameraProvider: ProcessCameraProvider?) {
            // The provider future can complete while the activity is closing, and binding is
            // skipped then.
            if (requireActivity().isDestroyed || requireActivity().isFinishing) {
                return
            }

            // Clears use cases from any earlier binding, such as after an invalid scan reopens the
            // camera; a null provider makes this and the bind below do nothing.
            cameraProvider?.unbindAll()

            // Analysis frames are requested at the preview view's size, and KEEP_ONLY_LATEST drops
            // frames that arrive while the analyzer is still busy.
            val targetResolution = Size(binding.cameraPreview.width, binding.cameraPreview.height)
            val imageAnalysis: ImageAnalysis = ImageAnalysis.Builder()
                .setTargetResolution(targetResolution)
                        .setBackpressureStrategy(ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST)
                .build()

            val primaryCamera = CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build()

            // automatically adjusts destination rotation of the image analysis; for e.g if the device is rotated,
            // the target rotation will be changed accordingly to keep the image capture consistently
            // in the surface. The listener of an earlier binding is disabled first.
                orientationEventListener?.disable()
                orientationEventListener = object : OrientationEventListener(requireActivity()) {
                    override fun onOrientationChanged(orientation: Int) {
                        // For example, 90 falls in 45 until 135 and gives ROTATION_270, while 10,
                        // 350 and ORIENTATION_UNKNOWN (-1) all fall to ROTATION_0.
                        val rotation = when (orientation) {
                            in 45 until 135 -> Surface.ROTATION_270
                            in 135 until 225 -> Surface.ROTATION_180
                            in 225 until 315 -> Surface.ROTATION_90
                            else -> Surface.ROTATION_0
                        }

                        imageAnalysis.targetRotation = rotation
                    }
                }.apply {
                    // Without an orientation sensor the listener stays off and analysis keeps its
                    // default rotation.
                    if (canDetectOrientation()) {
                        enable()
                    }
            }

            // Each binding gets its own listener holding this analysis and provider, so a result
            // clears the use case that produced it.
            val analyser = MLKitBarcodeAnalyzer(ScanningListener(this, imageAnalysis, cameraProvider), null)

            imageAnalysis.setAnalyzer(cameraExecutor, analyser)

            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(binding.cameraPreview.surfaceProvider)
            // The fragment itself is the lifecycle owner, so CameraX stops and restarts the camera
            // with the fragment.
            cameraProvider?.bindToLifecycle(this,
                primaryCamera,
                imageAnalysis,
                preview
            )
        }

        /**
         * Returns true only when every listed permission is granted; an empty array gives true.
         */
        private fun hasPermissions(context: Context, permissions: Array<String>): Boolean = permissions.all {
            ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
        }

        /**
         * Called from onResume and after an invalid scan, and each call binds the camera again
         * from scratch.
         */
        internal fun openCamera() {
            binding.run {
                // enable the camera preview
                cameraPreview.visibility = View.VISIBLE

                // initialize values to open the rear camera and start scanning for qr code
                cameraProviderFuture = ProcessCameraProvider.getInstance(requireContext())
                // Runs on the main executor because bindPreview touches views and binds use cases;
                // get() does not block since the future is already done.
                cameraProviderFuture.addListener({
                    bindPreview(cameraProviderFuture.get())
                }, ContextCompat.getMainExecutor(requireContext()))

                // set up the view finder of the overlay
                overlay.post {
                    binding.overlay.setViewFinder()
                }
            }
        }

        /**
         * Hides the main content and leaves only the invalid-code view showing.
         */
        internal fun onInvalidQRCode() {
            binding.run {
                contentLayout.visibility = View.GONE

                validQRView.visibility = View.GONE
                invalidQRView.visibility = View.VISIBLE
            }
        }

        /**
         * Mirror of onInvalidQRCode: only the valid-code view is left visible.
         */
        internal fun onValidQRCode() {
            binding.run {
                contentLayout.visibility = View.GONE

                validQRView.visibility = View.VISIBLE
                invalidQRView.visibility = View.GONE
            }
        }

        /**
         * The listener is disabled and the executor stopped before the binding is cleared; after
         * this, any use of binding throws.
         */
        override fun onDestroyView() {
            super.onDestroyView()
            orientationEventListener?.disable()
            cameraExecutor.shutdown()
            _binding = null
        }

        /**
         * Runs on every resume, so coming back from the background or from the permission dialog
         * opens the camera again.
         */
        override fun onResume() {
            super.onResume()

            if (hasPermissions(requireActivity(), arrayOf(Manifest.permission.CAMERA))) {
                openCamera()
                return
            }

            if (!cameraPermissionRefused) permReqLauncher.launch(arrayOf(Manifest.permission.CAMERA))
        }

        private class ScanningListener(private val fragment: QRScannerFragment,
                                       private val imageAnalysis: ImageAnalysis,
                                       private val cameraProvider: ProcessCameraProvider?
        ) : ScanningResultListener {
            /**
             * Switches to the UI thread because it clears use cases, changes views and navigates.
             */
            override fun onScanned(result: String) {
                fragment.run {
                    requireActivity().runOnUiThread {
                    // clear earlier analyzer to prevent reruns
                    imageAnalysis.clearAnalyzer()

                    // release the camera
                    cameraProvider?.unbindAll()

                    if (result.isValidACEQRCode()) {
                        fragment.onValidQRCode()

                        // RegisterFragment passes this bundle on unchanged as the arguments of
                        // register_dest.
                        val bundle = Bundle().also { it.putString("qrCode", result) }

                        fragment.parentFragmentManager.setFragmentResult(SCAN_REQUEST, bundle)

                        // go back to parent fragment destination
                        fragment.findNavController().navigateUp()
                    } else {
                        fragment.onInvalidQRCode()
                        // The invalid view stays shown while scanning starts again.
                        fragment.openCamera()
                    }
                }
                }
            }
        }

        companion object {
            /**
             * Request key shared with RegisterFragment's result listener.
             */
            val SCAN_REQUEST = "QRScannerFragment_Scan_Request"
        }
    }
