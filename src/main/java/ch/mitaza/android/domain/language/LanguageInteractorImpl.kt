/*
 * Resolves the app language by preferring a cached choice over the device locale and falling back
 * when neither is supported, then maps it to a tag, applies it through LocaleHelper and reports it
 * to OneSignal. getAppLanguage is the single source that the tag, sync and update paths all read.
 * updateLanguage writes the new choice, resets reference data and promotional banners, and returns
 * the user update for the caller to subscribe to.
 */
package ch.mitaza.android.domain.language

import android.content.Context

import ch.mitaza.android.analytics.OneSignalHelper
import ch.mitaza.android.banners.domain.PromotionalBannersInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.user.UserInteractor

import com.zeugmasolutions.localehelper.LocaleHelper

import dagger.Lazy

import io.reactivex.Completable

import java.util.Locale

internal class LanguageInteractorImpl(
    private val context: Context,
    private val dataStore: LanguageDataStore,
    private val lazyUserInteractor: Lazy<UserInteractor>,
    private val lazyReferenceDataInteractor: Lazy<ReferenceDataInteractor>,
    private val lazyPromotionalBannersInteractor: Lazy<PromotionalBannersInteractor>
) : LanguageInteractor {

    override fun getAppLanguage(): Locale {
        val localeFromCache = dataStore.get()
        // A cached choice wins; the device locale from LocaleHelper is used only when the store
        // holds nothing.
        val currentLocale = localeFromCache ?: LocaleHelper.getLocale(context)

        // Matching is by language code only, so a device locale of de-CH picks the entry whose
        // language is "de".
        var supportedLocale =
            LanguageInteractor.AVAILABLE_LANGUAGES.firstOrNull { it.language == currentLocale.language }

        if (supportedLocale == null) {
            supportedLocale = LanguageInteractor.AVAILABLE_LANGUAGES.let {
                // With no language match, English is chosen if listed, otherwise the first listed
                // language.
                if (it.contains(Locale.ENGLISH)) Locale.ENGLISH else it[0]
            }
        }

        return supportedLocale!!
    }

    override fun getAppLanguageTag(): String {
        // Only German, English, French and Italian have tags; any other locale from getAppLanguage
        // throws.
        return when (val currentLocale = getAppLanguage()) {
            Locale.GERMAN -> "de-DE"
            Locale.ENGLISH -> "en-US"
            Locale.FRENCH -> "fr-FR"
            Locale.ITALIAN -> "it-IT"
            else -> throw IllegalStateException("Unexpected locale when getting language tag")
        }
    }

    override fun syncAppLanguage() {
        val currentLocale = getAppLanguage()
        // setLocale is called only when the resolved locale differs from the one LocaleHelper
        // reports.
        if (currentLocale != LocaleHelper.getLocale(context)) {
            LocaleHelper.setLocale(context, currentLocale)
        }
        // The language is sent to OneSignal on every sync, even when the locale did not change.
        OneSignalHelper.sendLanguage(currentLocale.language)
    }

    override fun updateLanguage(locale: Locale?): Completable {
        // A null locale skips the OneSignal update but is still passed on to the store.
        locale?.language?.let {
            OneSignalHelper.sendLanguage(it)
        }

        dataStore.save(locale)
        // The Lazy wrappers obtain these interactors only here, at call time.
        lazyReferenceDataInteractor.get().reset()
        lazyPromotionalBannersInteractor.get().reset()

        // The resets run at once; the user update runs only when the caller subscribes.
        return lazyUserInteractor.get()
            .updateUser()
    }
}
