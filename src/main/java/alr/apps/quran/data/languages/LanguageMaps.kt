/*
 * Links each language name from Languages to a function that reads that language's text from a
 * verse or chapter entity, so callers choose the column by string lookup instead of branching.
 * Both maps hold the same six keys.
 */
package alr.apps.quran.data.languages

import alr.apps.quran.data.entities.ChaptersEntity
import alr.apps.quran.data.entities.VersesEntity

object LanguageMaps {

    /**
     * Lookup is by exact string, so an unknown or differently cased name returns null from get.
     */
    val mapOfVersesEntityLanguage: Map<String, (VersesEntity) -> String> = mapOf(
        Languages.FRENCH to {
            it.french
        },
        Languages.AMHARIC to {
            it.amharic
        },
        Languages.ARABIC to {
            it.arabic
        },
        Languages.ENGLISH to {
            it.english
        },
        Languages.SWAHILI to {
            it.swahili
        },
        Languages.SOMALI to {
            it.somali
        }
    )

    /**
     * Language key to chapter name(s) resolver map.
     */
    val mapOfChaptersEntityLanguage: Map<String, (ChaptersEntity) -> String> = mapOf(
        Languages.FRENCH to {
            it.french
        },
        Languages.AMHARIC to {
            it.amharic
        },
        Languages.ARABIC to {
            it.arabic
        },
        Languages.ENGLISH to {
            it.english
        },
        Languages.SWAHILI to {
            it.swahili
        },
        Languages.SOMALI to {
            it.somali
        }
    )
}
