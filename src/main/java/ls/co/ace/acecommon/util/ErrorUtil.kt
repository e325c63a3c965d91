package ls.co.ace.acecommon.util

import android.app.Activity
import android.content.Context

import androidx.appcompat.app.AlertDialog

import com.github.kittinunf.fuel.json.FuelJson

import ls.co.ace.acecommon.model.ApiError

import org.json.JSONException

object ErrorUtil {
    /**
     * Told when an error dialog shown with isLogout is closed, so the screen can log the user out.
     */
    interface OnInvalidTokenClickListener {
        fun onInvalidTokenDialogDismiss()
    }

    /**
     * Reads an error body of the form {"code": ..., "message": ..., "url": ...}. Null when there is
     * no body or it is not a JSON object; a missing url stays null.
     */
    fun newApiError(json: FuelJson?): ApiError? {
        val jsonObject = try {
            json?.obj()
        } catch (e: JSONException) {
            null
        } ?: return null
        return ApiError(jsonObject.optString("code"), jsonObject.optString("message"), if (jsonObject.isNull("url")) null else jsonObject.optString("url"))
    }

    /**
     * Shows the API error with message, or with the error's own message when message is null.
     */
    fun handleApiError(activity: Activity, error: ApiError, isLogout: Boolean, message: String?, listener: OnInvalidTokenClickListener) {
        showDialog(activity, error, isLogout, message, listener)
    }

    /**
     * A dialog with message (falling back to error's message) and an OK button. With isLogout,
     * closing it in any way calls listener.onInvalidTokenDialogDismiss().
     */
    fun showDialog(context: Context, error: ApiError?, isLogout: Boolean, message: String?, listener: OnInvalidTokenClickListener?) {
        AlertDialog.Builder(context)
            .setMessage(message ?: error?.message)
            .setPositiveButton(android.R.string.ok, null)
            .setOnDismissListener { if (isLogout) listener?.onInvalidTokenDialogDismiss() }
            .show()
    }
}
