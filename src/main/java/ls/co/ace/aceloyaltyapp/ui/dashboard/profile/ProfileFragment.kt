/*
 * Profile screen built from a DashboardResult passed in the fragment arguments. It shows the
 * customer's name, unique number and QR code, the first stove's sync state, and a five-star credit
 * rating. The QR can be shared as a white-bordered PNG written to the cache and exposed through a
 * FileProvider. Logout goes through a confirmation dialog and then hands off to MainActivity.
 * Screen views, shares and logout clicks are logged through the host MainActivity's
 * firebaseAnalytics, so the fragment must be hosted by MainActivity.
 */
package ls.co.ace.aceloyaltyapp.ui.dashboard.profile

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.google.firebase.analytics.FirebaseAnalytics
import java.io.File
import java.io.FileOutputStream
import ls.co.ace.acecommon.util.JsonParseUtil
import ls.co.ace.aceloyaltyapp.R
import ls.co.ace.aceloyaltyapp.Util
import ls.co.ace.aceloyaltyapp.api.model.DashboardResult
import ls.co.ace.aceloyaltyapp.databinding.DialogLogOutBinding
import ls.co.ace.aceloyaltyapp.databinding.FragmentProfileBinding
import ls.co.ace.aceloyaltyapp.ui.MainActivity
import ls.co.ace.aceloyaltyapp.util.SyncRewardUtil

class ProfileFragment : Fragment() {

    /**
     * Filled in onCreate, before any view work, and read by every later method.
     */
    private lateinit var dashboardResult: DashboardResult

    private var _binding: FragmentProfileBinding? = null

    // This property is only valid between onCreateView and
    // onDestroyView.
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // requireArguments throws when no arguments were set, and the cast fails when the
        // "DashboardResult" entry is missing or of another type.
        dashboardResult = requireArguments().getSerializable("DashboardResult") as DashboardResult
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentProfileBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, so returning to this screen counts as a new screen view.
        addFirebaseAnalyticsEventProfileScreenView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The customer section is skipped when customer is null. A null unique number leaves the
        // QR image as laid out and sets empty id text.
        dashboardResult.let {
            if (it.customer != null) {
                val customerUniqueNumber = it.customer!!.customerUniqueNumber
                customerUniqueNumber?.let {
                    binding.qrImageView.setImageBitmap(
                        Util.encodeAsBitmap(it)
                    )
                }
                binding.custIdTextView.text = customerUniqueNumber
                binding.titleTextView.text = it.customer!!.name
            }
        }

        // Show the sync state of the first stove
        dashboardResult.let {
            // Only the first stove is used. Without a config the sync state is not shown.
            if (it.stoves != null && it.stoves!!.size > 0 && it.config != null) {
                // The first stove's stored date string is parsed and passed, with the config's
                // sync status, to SyncRewardUtil, which supplies both the text colour and the
                // label.
                val lastSyncDate = it.stoves!![0].lastSyncDate
                val date = JsonParseUtil.parseDate(lastSyncDate)
                val syncStatus = it.config!!.syncStatus
                val syncRewardUtil = SyncRewardUtil(date, syncStatus)
                binding.lastSyncDateText.setTextColor(syncRewardUtil.colorCode(requireContext()))
                binding.lastSyncDateText.text = syncRewardUtil.textForDays(requireContext())
            }
        }


        /* click actions */
        binding.btnShareQr.setOnClickListener {
            shareQrCode(it)
        }

        binding.closeButton.setOnClickListener {
            navigateBack(it)
        }

        binding.layoutLogout.setOnClickListener {
            openLogoutPopup(it)
        }

        // Drawn last. It catches its own exceptions, so a missing customer leaves the stars as
        // laid out instead of stopping setup.
        showCreditRating()
    }

    private fun navigateBack(view: View) {
        NavHostFragment.findNavController(this).navigateUp()
    }

    private fun openLogoutPopup(view: View) {
        showLogoutPopup()
    }

    /**
     * Does nothing without a customer. With one, it needs a non-null unique number and a non-null
     * bitmap from Util.encodeAsBitmap, or the non-null assertions throw. The share event is logged
     * before the image is built.
     */
    private fun shareQrCode(view: View) {
        dashboardResult.let {
            if (it.customer != null) {
                addFirebaseAnalyticsEventShareQrCode()
                val customerUniqueNumber = it.customer!!.customerUniqueNumber
                val qrCodeImage = Util.encodeAsBitmap(customerUniqueNumber!!)
                val subject = getString(R.string.share_content)
                shareImageToOtherApps(qrCodeImage!!, customerUniqueNumber, subject)
            }
        }
    }

    private fun showLogoutPopup() {
        addFirebaseAnalyticsEventLogoutView()
        val dialog = Dialog(requireContext())

        val window = dialog.window
        // Wrap-content size and a transparent window background let the inflated dialog layout
        // define the visible shape.
        window?.setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)

        with(dialog) {
            setCancelable(true)
            window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        val inflater =
            requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // This local binding shadows the fragment's binding, so btnNo and btnYes below refer to
        // the dialog layout.
        val binding = DialogLogOutBinding.inflate(inflater)

        dialog.setContentView(binding.root)

        binding.btnNo.setOnClickListener {
            dismissDialog(dialog)
        }
        binding.btnYes.setOnClickListener {
            confirmLogout(dialog, this)
        }

        dialog.show()
    }

    private fun dismissDialog(dialog: Dialog) {
        dialog.dismiss()
    }

    /**
     * Dismisses first, logs the click while the fragment is still attached, then leaves the logout
     * itself to MainActivity.logoutUser.
     */
    private fun confirmLogout(dialog: Dialog, fragment: ProfileFragment) {
        dialog.dismiss()
        fragment.addFirebaseAnalyticsEventLogoutClick()
        (fragment.activity as MainActivity).logoutUser()
    }

    private fun showCreditRating() {
        try {
            dashboardResult.let {
                // creditScore divided by 5 gives the percentage, with a null score counted as 0
                // and values over 100 capped. A score of 350 gives 70, and 600 gives 120, which is
                // capped to 100. A null customer throws inside the try, and the exception is only
                // printed.
                val ratingPercentage = (it.customer!!.creditScore ?: 0) / 5
                showCreditRatingStars(if (ratingPercentage > 100) 100 else ratingPercentage)
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun showCreditRatingStars(ratingPercentage: Int) {
        // The clamping is repeated here so negative scores become 0 and the subtractions below
        // stay within the expected range.
        var ratingPercentage = ratingPercentage
        var start = 0

        if (ratingPercentage < 0) {
            ratingPercentage = 0
        }

        if (ratingPercentage > 100) {
            ratingPercentage = 100
        }


        // The index is how much of one star is filled, from 0 for empty to 5 for full.
        val starIds = intArrayOf(
            R.drawable.ic_star_0,
            R.drawable.ic_star_1,
            R.drawable.ic_star_2,
            R.drawable.ic_star_3,
            R.drawable.ic_star_4,
            R.drawable.ic_star_5,
        )
        // Each star covers a 20-point band. Subtracting the band's start gives that star's share,
        // and the thresholds 2, 6, 10, 14 and 18 map it to a fill level. Example at 70: star 5
        // gets -10 and stays empty, star 4 gets 10 and shows level 3, and stars 3, 2 and 1 get 30,
        // 50 and 70, all full.
        start = ratingPercentage - (4 * 20)
        binding.star5imageView.setImageResource(
            starIds[
                            if (start >= 18) 5
                            else if (start >= 14) 4
                            else if (start >= 10) 3
                            else if (start >= 6) 2
                            else if (start >= 2) 1
                            else 0
            ]
        )
        start = ratingPercentage - (3 * 20)
        binding.star4imageView.setImageResource(
            starIds[
                            if (start >= 18) 5
                            else if (start >= 14) 4
                            else if (start >= 10) 3
                            else if (start >= 6) 2
                            else if (start >= 2) 1
                            else 0
            ]
        )

        start = ratingPercentage - (2 * 20)
        binding.star3imageView.setImageResource(
            starIds[
                            if (start >= 18) 5
                            else if (start >= 14) 4
                            else if (start >= 10) 3
                            else if (start >= 6) 2
                            else if (start >= 2) 1
                            else 0
            ]
        )

        start = ratingPercentage - (1 * 20)
        binding.star2imageView.setImageResource(
            starIds[
                            if (start >= 18) 5
                            else if (start >= 14) 4
                            else if (start >= 10) 3
                            else if (start >= 6) 2
                            else if (start >= 2) 1
                            else 0
            ]
        )

        // Star 1 uses the whole percentage, so any rating of 18 or more fills it.
        start = ratingPercentage - (0 * 20)
        binding.star1imageView.setImageResource(
            starIds[
                            if (start >= 18) 5
                            else if (start >= 14) 4
                            else if (start >= 10) 3
                            else if (start >= 6) 2
                            else if (start >= 2) 1
                            else 0
            ]
        )
    }

    /**
     * The new bitmap is larger by borderSize on every side, filled white, with the original drawn
     * at offset borderSize. A 300x300 QR with a 50 px border becomes 400x400.
     */
    private fun addWhiteBorderToBitmap(bmp: Bitmap, borderSize: Int): Bitmap { //Add white color around the image bitmap
        val bmpWithBorder = Bitmap.createBitmap(
            bmp.width + borderSize * 2,
            bmp.height + borderSize * 2,
            bmp.config
        )
        val canvas = Canvas(bmpWithBorder)
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bmp, borderSize.toFloat(), borderSize.toFloat(), null)
        return bmpWithBorder
    }

    /**
     * Writes to one fixed file name under cache/images, so each share overwrites the previous
     * image. Any failure shows the exception message in a toast and returns null.
     */
    private fun getImageToShare(bitmap: Bitmap): Uri? { //store image in the cache folder and return its uri
        val imagesFolder = File(requireActivity().cacheDir, "images")
        var uri: Uri? = null
        try {
            imagesFolder.mkdirs()
            val file = File(imagesFolder, "shared_QR_image.png")
            // PNG is lossless, so the quality argument has no effect. The use block closes the
            // stream even when compress throws.
            FileOutputStream(file).use { stream ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                stream.flush()
            }
            // The authority string has to match a FileProvider registered for the app, or
            // getUriForFile throws and the toast path runs.
            uri =
                FileProvider.getUriForFile(requireActivity(), "ls.co.ace.aceloyaltyapp.fileprovider", file)
        } catch (e: Exception) {
            Toast.makeText(
                requireActivity(),
                "" + e.message,
                Toast.LENGTH_LONG
            ).show()
        }
        return uri
    }

    /**
     * The intent carries the image stream, the passed text, and a subject formatted with uid. Its
     * MIME type comes from a string resource, and the chooser title is the app name. If
     * getImageToShare returned null, the intent is still sent with a null stream.
     */
    private fun shareImageToOtherApps(bitmap: Bitmap, uid: String, textForShareImage: String?) { //Sharing intent to share image and text to other apps
        val title = getString(R.string.app_name)
        val bmpWithBorder =
            addWhiteBorderToBitmap(bitmap, borderSize = 50)
        val uri = getImageToShare(bmpWithBorder)
        val intent = Intent(Intent.ACTION_SEND)
        intent.putExtra(Intent.EXTRA_STREAM, uri)
        intent.putExtra(Intent.EXTRA_TEXT, textForShareImage)
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.checkout_with_ourpoints, uid))
        intent.type = getString(R.string.sharingintent)
        requireActivity().startActivity(Intent.createChooser(intent, title))
    }

    /*Firebase Analytics events*/
    private fun addFirebaseAnalyticsEventProfileScreenView() {
        // Every analytics event reaches Firebase through MainActivity's firebaseAnalytics, so the
        // cast throws if the fragment is detached or hosted by another activity.
        val params = bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to "ProfileFragment",
            FirebaseAnalytics.Param.SCREEN_CLASS to "ProfileFragment"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            params
        )
    }

    /**
     * Logged when the dialog opens, as a separate screen name under this fragment's class.
     */
    private fun addFirebaseAnalyticsEventLogoutView() {
        val params = bundleOf(
            FirebaseAnalytics.Param.SCREEN_NAME to "LogoutDialog",
            FirebaseAnalytics.Param.SCREEN_CLASS to "ProfileFragment"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SCREEN_VIEW,
            params
        )
    }

    /**
     * Logged only when Yes is tapped, before logoutUser runs.
     */
    private fun addFirebaseAnalyticsEventLogoutClick() {
        val params = bundleOf(
            FirebaseAnalytics.Param.CONTENT_TYPE to "logout_btn_yes",
            FirebaseAnalytics.Param.ITEM_ID to "logout_btn_yes"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SELECT_CONTENT,
            params
        )
    }

    private fun addFirebaseAnalyticsEventShareQrCode() {
        val params = bundleOf(
            FirebaseAnalytics.Param.CONTENT_TYPE to "image",
            FirebaseAnalytics.Param.ITEM_ID to "profile_btn_share",
        )
        // METHOD is added after bundleOf. The event fires before the image is written, so it
        // counts share attempts even when writing fails.
        params.putString(
            FirebaseAnalytics.Param.METHOD,
            "loyaltyshare"
        )
        (activity as MainActivity).firebaseAnalytics.logEvent(
            FirebaseAnalytics.Event.SHARE,
            params
        )
    }
}
