/*
 * Drives the whole app under Robolectric as a user would: it starts MainActivity with a bound
 * playback service, taps rows, picks spinner items, scrolls and goes back, then checks what the
 * screens show; two rule tests call the DAO and the language providers directly. Each test begins
 * with startApp, which resets the shared language and rebuilds the service. The bottom-level
 * helpers idle the main looper until a view or row exists, within 10 s. The audio test also
 * launches a local HTTP stub and points the app's audio base URL at it.
 */
package alr.apps.quran

import alr.apps.quran.data.db.AppDatabase
import alr.apps.quran.data.entities.ChaptersEntity
import alr.apps.quran.data.entities.VersesEntity
import alr.apps.quran.data.languages.LanguageProviders
import alr.apps.quran.data.languages.Languages
import alr.apps.quran.service.PlaybackService
import alr.apps.quran.utils.Constants
import alr.apps.quran.view.ui.activities.main.MainActivity
import alr.apps.quran.view.ui.fragments.chapters.ChaptersFragment
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.media3.common.Player
import androidx.media3.session.MediaSessionService
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.Executors

/** The app's jobs, each from its start as a user would do them. */
@RunWith(RobolectricTestRunner::class)
class AppTest {

    @Test
    fun startShowsAppNameAndChaptersScreen() {
        val activity = startApp()
        assertTrue(activity.screen is ChaptersFragment)
        assertEquals("Quran", activity.supportActionBar!!.title)
    }

    @Test
    fun chosenChaptersLanguageRelabelsRowsAndOutlivesOpeningAChapter() {
        val activity = startApp()
        // The asset holds chapter 1 and chapters 100 to 114, as the DAO test checks, so there are
        // 1 + 15 = 16 rows.
        assertEquals(16, activity.chapters.adapter!!.itemCount)
        // Before any choice, rows use the default language, which this test expects to be French.
        assertEquals("L'ouverture", activity.firstChapterName())
        activity.view<Spinner>(R.id.spinner_languages).choose("English")
        assertEquals("The Opener", activity.firstChapterName())

        // Position 0 is chapter 1 and positions 1 to 15 are chapters 100 to 114, so position 13 is
        // chapter 100 + 12 = 112.
        activity.openChapter(13)
        assertEquals(112, activity.screen.requireArguments().getInt("chapter_id"))
        activity.goBack()
        // The chosen language is still shown after the round trip through a chapter.
        activity.assertChaptersInEnglish()
    }

    @Test
    fun headersHideOnScrollDownAndShowOnScrollUp() {
        val activity = startApp()
        activity.assertHeaderFollowsScroll(R.id.rv_chapters_menu, R.id.container_chapters_header)
        activity.openChapter(0)
        activity.assertHeaderFollowsScroll(R.id.rv_verses, R.id.container_verses_header)
    }

    /** 500 px down hides the header; then 150 px up shows it again. */
    private fun MainActivity.assertHeaderFollowsScroll(listId: Int, headerId: Int) {
        val header = view<View>(headerId)
        view<RecyclerView>(listId).row(0)
        // Each 50 px step idles 50 ms so its scroll callback runs; the extra 400 ms outlasts the
        // 300 ms header animation before translationY is read.
        for ((steps, dy) in listOf(10 to 50, 3 to -50)) {
            repeat(steps) {
                view<RecyclerView>(listId).scrollBy(0, dy)
                waitUntil(advanceMs = 50) { true }
            }
            waitUntil(advanceMs = 400) { true }
            // A hidden header is shifted up by its full height; a shown header sits at 0.
            assertEquals(if (dy > 0) -header.height.toFloat() else 0f, header.translationY)
        }
    }

    @Test
    fun versesInTwoLanguagesTitleAndShare() {
        val activity = startApp()
        activity.openChapter(0)
        // Position 1 is verse 2; the lambda reads the row again on each call, so it sees the
        // rebinding after a language change.
        val verse2 = { activity.verses.row(1).text(R.id.tv_verse_main) to activity.verses.row(1).text(R.id.tv_verse_second) }
        val french = "Louange à Allah, Seigneur de l'univers"
        val english = "[All] praise is [due] to Allah, Lord of the worlds"
        // Chapter 1 has 7 verses.
        assertEquals(7, activity.verses.adapter!!.itemCount)
        assertEquals("الفاتحة", activity.supportActionBar!!.title)
        assertEquals(french, verse2().first)
        // Only the start of the second-language text is compared.
        assertTrue(verse2().second.startsWith("ٱلۡحَمۡدُ"))

        activity.view<Spinner>(R.id.spinner_main_language).choose("English")
        activity.view<Spinner>(R.id.spinner_second_language).choose("French")
        assertEquals(english to french, verse2())

        activity.verses.row(1).findViewById<View>(R.id.btn_share).performClick()
        // Share opens a chooser that wraps an intent carrying the verse's main-language text as
        // EXTRA_TEXT.
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        assertEquals(english, chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT))
        activity.goBack()
        // A main-language choice on the verses screen carries over to the chapters screen.
        activity.assertChaptersInEnglish()
    }

    @Test
    fun tappingAVersePlaysItsChapterFromTheAudioStub() {
        // Port 0 asks the system for a free port, which is closed again at once so the stub can
        // bind it.
        val port = ServerSocket(0).use { it.localPort }
        // Runs the stub with the same Java launcher as the test JVM, as a single source file.
        val stub = ProcessBuilder(ProcessHandle.current().info().command().get(), "stubs/AudioServer.java", "$port").start()
        val stubOutput = stub.inputStream.bufferedReader()
        try {
            // Reading the first line blocks until the stub is listening.
            assertEquals("listening on 127.0.0.1:$port", stubOutput.readLine())
            // commit writes synchronously, so the URL is stored before the app starts and reads
            // it.
            RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
                .edit().putString(Constants.PREFS_KEY_AUDIO_BASE_URL, "http://127.0.0.1:$port/").commit()
            val activity = startApp()
            val tapVerse = {
                waitUntil { playbackService.sessions.any { s -> s.connectedControllers.any { !s.isMediaNotificationController(it) } } }
                activity.verses.row(0).performClick()
            }
            activity.openChapter(13)
            tapVerse()
            // startApp destroyed the previous service, so exactly one session exists.
            val player = playbackService.sessions.single().player
            val playing = { player.currentMediaItem!!.localConfiguration!!.uri.toString() }
            var played = false
            // The flag latches any moment of playing, so a one-second tone that ends before the
            // check still counts.
            player.addListener(object : Player.Listener {
                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    played = played || isPlaying
                }
            })
            // Each loop advances the clock by 10 ms, so the player's scheduled work keeps moving.
            waitUntil(advanceMs = 10) { played }
            assertEquals("http://127.0.0.1:$port/112.mp3", playing())
            assertEquals("Surah الإخلاص", player.mediaMetadata.title.toString())
            // The stub's log line shows that the app fetched the file and got 200.
            assertEquals("GET /112.mp3 200", stubOutput.readLine())

            activity.goBack()
            activity.openChapter(0)
            tapVerse()
            // Another chapter replaces the media item: position 0 is chapter 1.
            waitUntil { playing() == "http://127.0.0.1:$port/1.mp3" }
        } finally {
            // The stub is killed even when an assertion fails, so no process is left holding the
            // port.
            stub.destroy()
        }
    }

    @Test
    fun favouriteButtonTogglesAndIsKept() {
        val activity = startApp()
        val favourite = { position: Int -> activity.verses.row(position).findViewById<View>(R.id.btn_favorite) }
        activity.openChapter(0)
        favourite(2).performClick()
        waitUntil { favourite(2).isActivated }
        // Only the clicked row changes: position 2 is activated and position 3 is not.
        assertEquals(false, favourite(3).isActivated)

        activity.goBack()
        activity.openChapter(0)
        // The state survives leaving the chapter because it is read back from SharedPreferences on
        // rebind.
        assertTrue(favourite(2).isActivated)
        favourite(2).performClick()
        waitUntil { !favourite(2).isActivated }
    }

    @Test
    fun ruleDaoSelectsChaptersAndOneChaptersVersesInOrder() {
        val dao = AppDatabase.getDatabase(RuntimeEnvironment.getApplication()).quranDao()
        // Runs on a worker thread because Room rejects main-thread queries by default.
        val (chapters, verses) = Executors.newSingleThreadExecutor()
            .submit<Pair<List<ChaptersEntity>, List<VersesEntity>>> { dao.getAllChapters() to dao.getVersesForChapter(112) }.get()
        assertEquals(listOf(1) + (100..114), chapters.map { it.chapterId })
        // Chapter 112 has four verses, returned in order 1 to 4.
        assertEquals(listOf(112 to 1, 112 to 2, 112 to 3, 112 to 4), verses.map { it.chapterId to it.verseNumber })
    }

    @Test
    fun ruleProvidersTakeTheColumnOfTheLanguage() {
        // Each language column holds a distinct string, so the output shows which column each
        // language reads.
        val verse = VersesEntity(1, 1, 1, "am", "ar", "sw", "en", "fr", "so")
        val chapter = ChaptersEntity(1, 7, "name", "nameArabic", "am", "ar", "sw", "en", "fr", "so")
        // Follows the order of AVAILABLE_LANGUAGES: the first language reads the "fr" column, the
        // second "ar", and so on.
        val expected = listOf("fr", "ar", "en", "sw", "am", "so")
        assertEquals(expected, Languages.AVAILABLE_LANGUAGES.map { LanguageProviders.getVerseByLanguage(verse, it) })
        assertEquals(expected, Languages.AVAILABLE_LANGUAGES.map { LanguageProviders.getChapterNameByLanguage(chapter, it) })
    }

    private val MainActivity.chapters get() = view<RecyclerView>(R.id.rv_chapters_menu)
    private val MainActivity.verses get() = view<RecyclerView>(R.id.rv_verses)
    private fun MainActivity.firstChapterName() = chapters.row(0).text(R.id.tv_chapter_name)

    private fun MainActivity.assertChaptersInEnglish() {
        assertEquals("English", view<Spinner>(R.id.spinner_languages).selectedItem)
        assertEquals("The Opener", firstChapterName())
    }
}

/**
 * Kept at file level so startApp can destroy the previous test's service.
 */
private var serviceController: ServiceController<PlaybackService>? = null
private val playbackService: PlaybackService get() = serviceController!!.get()

/** Starts the app; Robolectric, the host, is handed the playback service's binder. */
private fun startApp(): MainActivity {
    MainActivity.stickLanguage = Languages.APP_LANGUAGE
    val app = RuntimeEnvironment.getApplication()
    serviceController?.destroy() // the last test's session would clash with the new one
    serviceController = Robolectric.buildService(PlaybackService::class.java).create()
    // Binds the way a controller would; Robolectric then hands this binder to any bindService call
    // for PlaybackService.
    val binder = playbackService.onBind(Intent(MediaSessionService.SERVICE_INTERFACE))
    shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, PlaybackService::class.java), binder)
    // setup runs the activity through create, start and resume, so the first screen gets inflated.
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/**
 * The navigation host's primary fragment is the screen currently shown.
 */
private val MainActivity.screen: Fragment
    get() = (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment)
        .childFragmentManager.primaryNavigationFragment!!

/** A view of the current screen, once that screen shows it. */
private fun <T : View> MainActivity.view(id: Int): T {
    // Screens inflate their views asynchronously, so this idles until the view exists before
    // returning it.
    waitUntil { screen.view?.findViewById<T>(id) != null }
    return screen.requireView().findViewById(id)
}

private fun waitUntil(advanceMs: Long = 0, cond: () -> Boolean) {
    // The deadline is wall-clock time, not the looper's fake clock.
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        val looper = shadowOf(Looper.getMainLooper())
        // A positive advanceMs moves the fake clock forward so delayed posts and animations run;
        // otherwise only tasks already due run.
        if (advanceMs > 0) looper.idleFor(Duration.ofMillis(advanceMs)) else looper.idle()
        if (cond()) return
        check(System.currentTimeMillis() < end) { "condition not met in 10 s" }
        // The short sleep gives background threads time to progress: database, player and stub.
        Thread.sleep(5)
    }
}

private fun RecyclerView.row(position: Int): View {
    waitUntil { adapter!!.itemCount > position }
    // Scrolling brings off-screen rows such as position 13 into view, so a view holder exists for
    // them.
    scrollToPosition(position)
    waitUntil { findViewHolderForAdapterPosition(position) != null }
    return findViewHolderForAdapterPosition(position)!!.itemView
}

private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

/** Taps the chapters list's row and waits for the verses. */
private fun MainActivity.openChapter(position: Int) {
    view<RecyclerView>(R.id.rv_chapters_menu).row(position).performClick()
    view<RecyclerView>(R.id.rv_verses).row(0)
}

/**
 * Pops the verses screen and returns to the chapters list.
 */
private fun MainActivity.goBack() = onBackPressedDispatcher.onBackPressed()

/** A user's choice: a touch on the spinner, then the item. */
private fun Spinner.choose(language: String) {
    dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0f, 0f, 0))
    setSelection((0 until count).first { getItemAtPosition(it) == language })
    // Idles the looper so the selection listener runs before the caller checks the result.
    waitUntil { true }
}
