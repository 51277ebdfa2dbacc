/*
 * Shows the verses of one chapter in a list, taking the chapter id, names and language from the
 * fragment arguments and picking a second language from the main one. Verses come from a view
 * model backed by the local database, and each row reports clicks back here to toggle a favorite
 * flag in shared preferences, share the main-language text, or play the chapter's audio. Playback
 * goes through a media controller that connects to the playback service in onStart and is released
 * in onStop, so a click made before the connection completes plays nothing. The host activity must
 * implement OnTitleChange, and it receives the Arabic chapter name on every resume.
 */
package alr.apps.quran.view.ui.fragments.verses

import alr.apps.quran.data.db.AppDatabase
import alr.apps.quran.data.entities.VersesEntity
import alr.apps.quran.data.languages.LanguageProviders
import alr.apps.quran.data.languages.Languages
import alr.apps.quran.data.repositories.QuranRepository
import alr.apps.quran.databinding.FragmentVersesBinding
import alr.apps.quran.factory.QuranViewModelFactory
import alr.apps.quran.service.PlaybackService
import alr.apps.quran.utils.Constants
import alr.apps.quran.utils.analytics.TrackAnalytics
import alr.apps.quran.utils.debug.Debug
import alr.apps.quran.view.adapters.VersesAdapter
import alr.apps.quran.view.ui.activities.main.MainActivity
import alr.apps.quran.viewmodel.QuranViewModel
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.media3.common.MediaItem
import androidx.media3.common.MediaMetadata
import androidx.media3.session.MediaController
import androidx.media3.session.SessionToken
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.common.util.concurrent.ListenableFuture

class VersesFragment : Fragment(), VersesAdapter.OnVerseClickListener {

    private var _binding: FragmentVersesBinding? = null
    /**
     * Throws once onDestroyView has nulled _binding, so it is only usable between onCreateView and
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private val debug by lazy { Debug(this.javaClass.simpleName) }
    private val trackAnalytics by lazy { TrackAnalytics(this.javaClass.simpleName) }

    private var controllerFuture: ListenableFuture<MediaController>? = null
    /**
     * Null until the connection completes, so get() never blocks here; if the future completed
     * with an error, get() rethrows it as an ExecutionException.
     */
    private val controller: MediaController?
        get() = if (controllerFuture?.isDone == true) controllerFuture?.get() else null

    private lateinit var versesAdapter: VersesAdapter

    private var currentChapterId: Int = 1
    private var currentChapterName: String = ""
    private var currentChapterNameArabic: String = ""
    private var currentMainLanguage: String = ""
    private var currentSecondLanguage: String = ""

    private lateinit var versesFragmentSpinner: VersesFragmentSpinner
    private lateinit var versesFragmentSetupHeader: VersesFragmentSetupHeader

    /**
     * The factory lambda runs on first access, in observeData, when the fragment is attached and
     * requireContext is valid.
     */
    private val quranViewModel: QuranViewModel by viewModels {
        QuranViewModelFactory(createRepository())
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentVersesBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fallback of 1 applies only when there are no arguments at all; a bundle without the
        // key makes getInt return 0.
        currentChapterId = arguments?.getInt("chapter_id") ?: 1
        currentChapterName = arguments?.getString("chapter_name") ?: ""
        currentChapterNameArabic = arguments?.getString("chapter_name_arabic") ?: ""
        currentMainLanguage = arguments?.getString("language") ?: MainActivity.stickLanguage
        // getSecondLanguage also assigns the field itself, so this assignment only repeats that.
        currentSecondLanguage = getSecondLanguage()

        // The adapter is built before the spinner and header helpers because both receive it.
        versesAdapter = VersesAdapter(this, currentMainLanguage, currentSecondLanguage)

        binding.tvChapterName.text = currentChapterName

        // The spinner gets a reference to getSecondLanguage as well as its current result.
        versesFragmentSpinner = VersesFragmentSpinner(binding, currentMainLanguage, versesAdapter,
            ::getSecondLanguage, currentSecondLanguage, requireContext(), debug
        )

        versesFragmentSetupHeader = VersesFragmentSetupHeader(binding, versesAdapter)

        versesFragmentSpinner.setupAllSpinners()
        versesFragmentSetupHeader.setupHeaderItems()

        setupRecyclerView()
        // The RecyclerView gets the adapter before data is observed, so the first submitted list
        // has somewhere to render.
        observeData()

        debug.d("onViewCreated() | language: $currentMainLanguage")
    }

    internal fun getSecondLanguage() : String {
        // The result depends only on the main language: ARABIC gives FRENCH, and any other value,
        // for example FRENCH, gives ARABIC.
        currentSecondLanguage = if (currentMainLanguage == Languages.ARABIC) Languages.FRENCH else Languages.ARABIC
        debug.d("getSecondLanguage() | language: $currentMainLanguage")

        return currentSecondLanguage
    }

    private fun updateToolbarTitle(newTitle: String) {
        titleChangeListener?.onTitleChange(newTitle)
    }

    override fun onResume() {
        super.onResume()
        updateToolbarTitle(currentChapterNameArabic)
        debug.d("onResume() | language: $currentMainLanguage")
    }

    override fun onPause() {
        super.onPause()
        debug.d("onPause() | language: $currentMainLanguage")
    }

    interface OnTitleChange {
        fun onTitleChange(newTitle: String)
    }

    private var titleChangeListener: OnTitleChange? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Failing here makes a host without the interface crash at attach time, before any title
        // update is attempted.
        if (context is OnTitleChange) {
            titleChangeListener = context
        } else {
            throw RuntimeException("$context must implement OnTitleChange")
        }
    }

    override fun onDetach() {
        super.onDetach()
        titleChangeListener = null
    }

    override fun onStart() {
        super.onStart()
        val context = requireContext()
        val sessionToken = SessionToken(context, ComponentName(context, PlaybackService::class.java))
        // A new asynchronous connection is started on every start, matching the release in onStop.
        controllerFuture = MediaController.Builder(context, sessionToken).buildAsync()
    }

    override fun onStop() {
        super.onStop()
        // releaseFuture releases a connected controller or cancels a pending connection, and
        // nulling the field makes the controller getter return null.
        controllerFuture?.let { MediaController.releaseFuture(it) }
        controllerFuture = null
    }

    override fun onVerseClicked(versesEntity: VersesEntity) {
        trackAnalytics.event("onVerseClicked()")
        // The verse only supplies its chapter id, so the whole chapter's audio plays, not the
        // single verse.
        playChapter(versesEntity.chapterId, currentChapterName, currentMainLanguage)
    }

    override fun onFavoriteButtonClicked(versesEntity: VersesEntity) {
        trackAnalytics.event("onFavoriteButtonClicked()")
        val favorites = requireContext()
            .getSharedPreferences(Constants.PREFS_FAVORITES_NAME, Context.MODE_PRIVATE)
        val key = versesEntity.verseId.toString()
        // A missing key reads as false, so the first click stores true and the next one stores
        // false; verse id 42 is kept under the key "42".
        favorites.edit().putBoolean(key, !favorites.getBoolean(key, false)).apply()
        // Asks the adapter to rebind the row at the position of this verse in the current list.
        versesAdapter.notifyItemChanged(versesAdapter.currentList.indexOf(versesEntity))
    }

    override fun onShareButtonClicked(versesEntity: VersesEntity) {
        trackAnalytics.event("onShareButtonClicked()")
        // Only the main-language text of the verse, as the rows show it now, is shared.
        val verse = LanguageProviders.getVerseByLanguage(versesEntity, versesAdapter.mainLanguage)
        shareVerse(requireContext(), verse)
        debug.v("onVerseClicked $versesEntity")
    }

    private fun setupRecyclerView() {
        binding.rvVerses.layoutManager = LinearLayoutManager(context)
        binding.rvVerses.adapter = versesAdapter
    }

    private fun observeData() {
        // Loads the verses for the chapter, and the observer below passes each list that is
        // emitted to the adapter.
        quranViewModel.fetchVersesForChapter(currentChapterId)
        // Scoped to the view lifecycle so updates stop once the binding is nulled.
        quranViewModel.verses.observe(viewLifecycleOwner) { verses ->
            debug.d("Received verses")
            versesAdapter.submitList(verses)
        }
    }

    private fun shareVerse(context: Context, verse: String) {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, verse)
            type = "text/plain"
        }
        // The chooser has no title and is started from the given context.
        context.startActivity(Intent.createChooser(intent, null))
    }

    private fun playChapter(suraId: Int, suraName: String, language: String) {
        // A base URL stored in preferences takes precedence over the built-in constant.
        val baseUrl = requireContext()
            .getSharedPreferences(Constants.PREFS_NAME, Context.MODE_PRIVATE)
            .getString(Constants.PREFS_KEY_AUDIO_BASE_URL, null) ?: Constants.AUDIO_BASE_URL
        val metadata = MediaMetadata.Builder()
            .setTitle("${Constants.PREFIX_SURAH_PLAYER} $suraName")
            .setArtworkUri(Uri.parse(Constants.IMG_ARTWORK_PLAYER))
            .build()
        // No separator is added, so the base must end with one: chapter 2 becomes the base
        // followed by "2.mp3".
        val mediaItem = MediaItem.Builder()
            .setUri("$baseUrl$suraId.mp3")
            .setMediaMetadata(metadata)
            .build()
        // Skipped when the controller is not yet connected; otherwise setMediaItem replaces
        // whatever was queued before preparing and playing.
        controller?.run {
            setMediaItem(mediaItem)
            prepare()
            play()
        }
        debug.d("playChapter($suraId) | language: $language")
    }

    private fun createRepository(): QuranRepository {
        val database = AppDatabase.getDatabase(requireContext())
        val quranDao = database.quranDao()
        return QuranRepository(quranDao)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be collected while the fragment
        // itself lives on.
        _binding = null
    }
}
