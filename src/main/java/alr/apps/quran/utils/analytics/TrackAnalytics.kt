package alr.apps.quran.utils.analytics

import alr.apps.quran.utils.Constants
import android.util.Log

/**
 * Stand-in for the analytics service, which is not used here (Constants.APP_CENTER_ID is a
 * placeholder): an event is only logged.
 */
class TrackAnalytics(private val tag: String) {

    fun event(name: String) {
        Log.i(Constants.LOG_TAG_PREFIX_I + tag, name)
    }
}
