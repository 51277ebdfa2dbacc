/*
 * Shows the chapter list in a RecyclerView, under a header that holds a language spinner and
 * slides away during scrolling. onViewCreated builds the adapter with the language taken from the
 * arguments or from MainActivity.stickLanguage, attaches it, asks the view model for all chapters
 * and submits each emitted list to the adapter. A spinner selection that follows a touch sets the
 * language on this fragment, on the adapter and on MainActivity.stickLanguage, then rebinds the
 * rows on screen. onResume applies stickLanguage again, so a choice made on another screen shows
 * up here. Tapping a chapter navigates to the verses screen with its id, names and the current
 * language.
 */
package alr.apps.quran.view.ui.fragments.chapters

import alr.apps.quran.R
import alr.apps.quran.data.db.AppDatabase
import alr.apps.quran.data.entities.ChaptersEntity
import alr.apps.quran.data.languages.Languages
import alr.apps.quran.data.repositories.QuranRepository
import alr.apps.quran.databinding.FragmentChaptersMenuBinding
import alr.apps.quran.factory.QuranViewModelFactory
import alr.apps.quran.utils.analytics.TrackAnalytics
import alr.apps.quran.utils.debug.Debug
import alr.apps.quran.view.adapters.ChaptersAdapter
import alr.apps.quran.view.ui.activities.main.MainActivity
import alr.apps.quran.viewmodel.QuranViewModel
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Serves as the adapter's click listener and is passed to it as `this`.
 */
class ChaptersFragment : Fragment(), ChaptersAdapter.OnChapterClickListener {
    private var _binding: FragmentChaptersMenuBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; the !! throws if it is read outside that
     * window.
     */
    private val binding get() = _binding!!

    lateinit var chaptersAdapter: ChaptersAdapter
    val debug: Debug by lazy { Debug(this::class.java.simpleName) }
    private val trackAnalytics: TrackAnalytics by lazy { TrackAnalytics(this::class.java.simpleName) }
    private lateinit var recyclerView: RecyclerView
    /**
     * Replaced in onViewCreated before the adapter reads it.
     */
    private var language: String = Languages.APP_LANGUAGE
    private lateinit var spinner: Spinner
    /**
     * Set when a touch is released and cleared after one selection is handled, so a selection that
     * no touch came before changes nothing.
     */
    private var isUserInitiatedChange = false
    /**
     * The factory runs on first access, which happens in observeData after the view exists, so
     * requireContext in createRepository succeeds.
     */
    private val quranViewModel: QuranViewModel by viewModels {
        QuranViewModelFactory(createRepository())
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentChaptersMenuBinding.inflate(
            inflater,
            container,
            false
        )

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = binding.rvChaptersMenu
        spinner = binding.spinnerLanguages
        // The navigation argument wins. Otherwise the fragment uses the language last chosen in
        // the app, which MainActivity keeps.
        language = arguments?.getString("language") ?: MainActivity.stickLanguage
        // Created before setupRecyclerView because that method attaches it.
        chaptersAdapter = ChaptersAdapter(this, language)
        setupRecyclerView()
        observeData()
        setupHideBarAnimation()
        setupChaptersSpinner()
        debug.d("onViewCreated() | language: $language")
    }

    private fun setupHideBarAnimation() {
        recyclerView.addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Net scroll distance towards the header's other state. Scrolling on in the
                // direction it already went resets it, so 100 px back always turns it.
                var distance: Int = 0
                val HIDE_THRESHOLD: Int = 100
                val SHOW_THRESHOLD: Int = -100
                val animationDuration: Long = 300

                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    val containerChaptersHeader = binding.containerChaptersHeader
                    // Any nonzero offset counts as hidden, including an offset partway through an
                    // animation.
                    val hidden = containerChaptersHeader.translationY != 0f
                    // Example: with the header shown and distance at 0, scrolls of 60 and then 50
                    // give 110, which is over 100, so the header hides. An upward scroll while the
                    // header is shown resets distance to 0 first.
                    if (if (hidden) dy > 0 else dy < 0) distance = 0 else distance += dy
                    // The exact-offset checks mean that neither branch fires while the header is
                    // between positions during an animation.
                    if (distance > HIDE_THRESHOLD && containerChaptersHeader.translationY == 0f) {
                        // Animar para ocultar
                        containerChaptersHeader
                            .animate()
                            .translationY((-containerChaptersHeader.height).toFloat())
                            .setDuration(animationDuration)
                            .start()
                        distance = 0
                    } else if (distance < SHOW_THRESHOLD
                        && containerChaptersHeader.translationY == (-containerChaptersHeader.height).toFloat()
                    ) {
                        // Animar para mostrar
                        containerChaptersHeader
                            .animate()
                            .translationY(0f)
                            .setDuration(animationDuration)
                            .start()
                        distance = 0
                    }
                }
            }
        )
    }

    private fun setupChaptersSpinner() {
        debug.d("setupChaptersSpinner() | language: $language")
        val languagesArray = Languages.SPINNER_CHAPTERS_MAIN

        // Cria um ArrayAdapter com o layout personalizado
        val adapter = ArrayAdapter(
            requireContext(),
            R.layout.item_spinner_text,
            languagesArray
        )

        // Define o adaptador para o Spinner
        binding.spinnerLanguages.adapter = adapter

        // Define o item selecionado inicialmente: the language in force, which the rows show
        val defaultIndex = languagesArray.indexOf(language)

        // If the language is not in the list, the spinner stays on its first item while the rows
        // still show the current language.
        if (defaultIndex >= 0) {
            binding.spinnerLanguages.setSelection(defaultIndex)
        }
        // Flags the coming selection as the user's. Returning false lets the spinner still handle
        // the touch and open its list.
        binding.spinnerLanguages.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_UP) {
                // Usuário interagiu com o Spinner (por exemplo, tocou nele)
                // Defina isUserInitiatedChange como true aqui
                isUserInitiatedChange = true
                // Chame performClick() para acessibilidade
                view.performClick()
            }
            false
        }
        // Configurar o OnItemSelectedListener para lidar com a seleção de idioma
        val onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {
                debug.w("onNothingSelected")
            }

            // This also fires when the spinner applies its first selection at layout; the flag
            // keeps that call from changing the language.
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            ) {
                // Faz algo quando um item do Spinner é selecionado
                if (isUserInitiatedChange) {
                    val selectedMainLanguage = languagesArray[position]
                    updateLanguageAndRefreshRecyclerView(
                        recyclerView,
                        chaptersAdapter,
                        selectedMainLanguage
                    )
                    debug.w("setupChaptersSpinner() | selectedMainLanguage: $selectedMainLanguage | language: $language")
                    // Cleared so later selections made in code are ignored until the next touch.
                    isUserInitiatedChange = false
                }
            }
        }

        debug.w("setupChaptersSpinner() -> onItemSelectedListener")
        binding.spinnerLanguages.onItemSelectedListener = onItemSelectedListener
    }

    /**
     * Delegates to updateLanguage, then sets the adapter language and refreshes the visible range
     * again through its nullable parameters. Nothing more happens when the adapter is null or the
     * layout manager is not linear.
     */
    private fun updateLanguageAndRefreshRecyclerView(
        recyclerView: RecyclerView?,
        chaptersAdapter: ChaptersAdapter?,
        selectedMainLanguage: String
    ) {
        debug.w("updateLanguageAndRefreshRecyclerView(${selectedMainLanguage})")
        updateLanguage(selectedMainLanguage)
        chaptersAdapter?.setCurrentLanguage(selectedMainLanguage)
        val layoutManager = recyclerView?.layoutManager
        if (layoutManager is LinearLayoutManager) {
            val firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition()
            val lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition()

            // Only rows on screen are rebound. For example, first 3 and last 9 give a count of 7.
            // Off-screen rows get the language when they are bound later.
            chaptersAdapter?.notifyItemRangeChanged(
                firstVisibleItemPosition,
                lastVisibleItemPosition - firstVisibleItemPosition + 1
            )
        }
    }

    private fun updateLanguage(selectedMainLanguage: String) {
        debug.w("updateLanguage(${selectedMainLanguage})")
        language = selectedMainLanguage
        chaptersAdapter.setCurrentLanguage(language)
        // The cast holds because setupRecyclerView installs a LinearLayoutManager.
        val chaptersLayoutManager = binding.rvChaptersMenu.layoutManager as LinearLayoutManager

        val firstVisibleItemPosition = chaptersLayoutManager.findFirstVisibleItemPosition()
        val lastVisibleItemPosition = chaptersLayoutManager.findLastVisibleItemPosition()

        chaptersAdapter.notifyItemRangeChanged(
            firstVisibleItemPosition,
            lastVisibleItemPosition - firstVisibleItemPosition + 1
        )
        // Kept on MainActivity so that a new ChaptersFragment, and this one's onResume, fall back
        // to this choice.
        MainActivity.stickLanguage = language
        debug.d("updateLanguage() | language: $language")
    }

    /**
     * Passes the current language so the verses screen opens in the same one. The "chapter_name"
     * argument carries nameArabic, and "chapter_name_arabic" carries arabic.
     */
    override fun onChapterClicked(chaptersEntity: ChaptersEntity) {
        trackAnalytics.event("onChapterClicked()")
        val args = Bundle()
        args.putInt("chapter_id", chaptersEntity.chapterId)
        args.putString("chapter_name", chaptersEntity.nameArabic)
        args.putString("chapter_name_arabic", chaptersEntity.arabic)
        args.putString("language", language)

        findNavController().navigate(
            R.id.action_chaptersFragment_to_versesFragment,
            args
        )
        debug.d("onChapterClicked() | language: $language")
    }

    private fun setupRecyclerView() {
        binding.rvChaptersMenu.layoutManager = LinearLayoutManager(context)
        binding.rvChaptersMenu.adapter = chaptersAdapter
    }

    private fun observeData() {
        // Starts the load, then observes with the view's lifecycle, so delivery stops when the
        // view is destroyed and a recreated view registers a fresh observer.
        quranViewModel.fetchAllChapters()
        quranViewModel.chapters.observe(viewLifecycleOwner) { chapters ->
            chaptersAdapter.submitList(chapters)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs each time the fragment returns to the foreground, always after onViewCreated, so
        // the lateinit fields are set by then.
        updateLanguageAndRefreshRecyclerView(
            recyclerView,
            chaptersAdapter,
            MainActivity.stickLanguage
        )
        debug.d("onResume() | language: $language | stickLanguage = ${MainActivity.stickLanguage}")
    }

    override fun onPause() {
        super.onPause()
        debug.w("onPause() | language: $language | stickLanguage = ${MainActivity.stickLanguage}")
    }

    /**
     * Called only from the view model factory, so a repository is built only when the view model
     * is first created.
     */
    private fun createRepository(): QuranRepository {
        val context = requireContext()
        val db = AppDatabase.getDatabase(context)

        return QuranRepository(db.quranDao())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the reference so the destroyed view is not kept; binding throws from here on.
        _binding = null
    }
}
