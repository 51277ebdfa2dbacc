package alr.apps.quran.app

import android.app.Application

class AppApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        AppApplication.packageName = packageName
    }

    companion object {
        /**
         * Set when the app starts; Constants reads it.
         */
        var packageName: String = ""
    }
}
