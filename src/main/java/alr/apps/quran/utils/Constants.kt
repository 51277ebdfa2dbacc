/*
 * Holds the app's fixed settings in one object: an analytics id, dialog tags, the privacy and
 * store links, database file details, preference keys with their fixed values, audio locations and
 * log tag prefixes. Every member is a compile-time constant except PACKAGE_NAME, PACKAGE_NAME_GET
 * and NETWORK_URL_PLAY_STORE, which are computed when the object is initialized.
 */
package alr.apps.quran.utils

import alr.apps.quran.app.AppApplication

object Constants {

    const val DEBUG = false
    const val DEBUG_APPLOVIN = false
    // =================
    // Analytics
    // =================
    const val APP_CENTER_ID = "YOUR_APP_CENTER_ID"
    // =================
    // Branding
    // =================
    const val COOKIES_DIALOG_TAG = "CookiesDialog"
    const val EXIT_DIALOG_TAG = "ExitDialog"
    const val PRIVACY_POLICY_URL = "https://apps-studio.example/privacy/"
    /**
     * Read from AppApplication when Constants is first initialized. Reading a const member does
     * not initialize the object, but reading PACKAGE_NAME_GET or NETWORK_URL_PLAY_STORE does, so
     * AppApplication.packageName must already hold the package name by then.
     */
    private val PACKAGE_NAME = AppApplication.packageName
    /**
     * Public alias that exposes the private package name unchanged.
     */
    val PACKAGE_NAME_GET = PACKAGE_NAME
    val NETWORK_URL_PLAY_STORE =
        "https://play.google.com/store/apps/details?id=${PACKAGE_NAME}"
    // =================
    // Database
    // =================
    const val APP_DATABASE_VERSION = 1
    const val APP_DATABASE_NAME = "quran"
    const val APP_DATABASE_PATH = "db/quran.db"
    const val PREFS_NAME = "app_pref"
    const val PREFS_KEY_COOKIES = "cookies_accepted"
    const val PREFS_KEY_DARK_MODE = "settings_dark_mode"
    const val PREFS_KEY_DARK_MODE_MANUALLY_SET = "settings_dark_mode_manually_set"
    const val PREFS_KEY_SAMPLE_TODO = "my_key"
    const val PREFS_KEY_OPEN_COUNT = "open_count"
    const val PREFS_KEY_AUDIO_BASE_URL = "audio_base_url"
    const val PREFS_GAD_STRING = "gad_rdp"
    const val PREFS_GAD_INT_VALUE = 1
    const val PREFS_IAB_STRING = "IABUSPrivacy_String"
    const val PREFS_IAB_STRING_VALUE = "1YNY"
    const val PREFS_GAD_CONSENT_COOKIES_STRING = "gad_has_consent_for_cookies"
    const val PREFS_GAD_CONSENT_COOKIES_INT_VALUE = 1
    // =================
    // QURAN App
    // =================
    const val PREFS_FAVORITES_NAME = "favorites_pref"
    const val PREFS_INITIAL_VOLUME = "initial_volume"
    const val PREFIX_SURAH_PLAYER = "Surah"
    const val AUDIO_DECREASED_VOLUME = 2
    const val IMG_ARTWORK_PLAYER = "https://audio.apps-studio.example/quran/artwork.png"
    /**
     * A chapter's audio is this followed by "<chapter id>.mp3"; PREFS_KEY_AUDIO_BASE_URL overrides it.
     */
    const val AUDIO_BASE_URL = "https://audio.apps-studio.example/quran/"
    // =================
    // Logs
    // =================
    const val LOG_TAG_PREFIX_E = "@!E "
    const val LOG_TAG_PREFIX_I = "@!I "
    const val LOG_TAG_PREFIX_W = "@!W "
    const val LOG_TAG_PREFIX_V = "@!V "
    const val LOG_TAG_PREFIX_D = "@!D "
    const val LOG_TAG_PREFIX_AUDIO = "@!AUDIO "
    const val LOG_TAG_PREFIX_AUDIO_CATCH = "@!AUDIO_CATCH "
    const val LOG_TAG_PREFIX_ADS = "@!ADS "
    const val LOG_TAG_PREFIX_ADMOB = "@!ADS_ADMOB "
    const val LOG_TAG_PREFIX_MAX = "@!ADS_MAX "
    /**
     * Unlike the other prefixes, this one has no trailing space, so it runs straight into the text
     * after it.
     */
    const val LOG_TAG_PREFIX_FIREBASE = "@!F"
}
