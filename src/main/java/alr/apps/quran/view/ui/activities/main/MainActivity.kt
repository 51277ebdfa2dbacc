/*
 * Hosts the navigation screens in activity_main and puts the verses screen's title into the action
 * bar through OnTitleChange.
 */
package alr.apps.quran.view.ui.activities.main

import alr.apps.quran.R
import alr.apps.quran.data.languages.Languages
import alr.apps.quran.view.ui.fragments.verses.VersesFragment
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class MainActivity : AppCompatActivity(), VersesFragment.OnTitleChange {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }

    override fun onTitleChange(newTitle: String) {
        supportActionBar?.title = newTitle
    }

    /**
     * As a companion field it is shared by every instance and survives activity re-creation; tests
     * set it back before each start.
     */
    companion object {
        /**
         * The language last chosen on either screen, kept while the app runs.
         */
        var stickLanguage: String = Languages.APP_LANGUAGE
    }
}
