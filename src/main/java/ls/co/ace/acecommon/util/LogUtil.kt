package ls.co.ace.acecommon.util

import android.util.Log

/**
 * The one place the app's own debug and error lines go through to android.util.Log.
 */
object LogUtil {
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
