package alr.apps.quran.utils.debug

import alr.apps.quran.utils.Constants
import android.util.Log

/**
 * Logs under the given tag, only when Constants.DEBUG is set.
 */
class Debug(private val tag: String) {

    fun d(message: String) {
        if (Constants.DEBUG) Log.d(Constants.LOG_TAG_PREFIX_D + tag, message)
    }

    fun w(message: String) {
        if (Constants.DEBUG) Log.w(Constants.LOG_TAG_PREFIX_W + tag, message)
    }

    fun v(message: String) {
        if (Constants.DEBUG) Log.v(Constants.LOG_TAG_PREFIX_V + tag, message)
    }
}
