package ch.mitaza.android.domain.language;

import java.util.Locale;

import io.reactivex.Completable;

/**
 * The app language: one of AVAILABLE_LANGUAGES, kept apart from the system locale.
 */
public interface LanguageInteractor {
    /**
     * The languages the app offers, in the order of R.array.language_labels (the language
     * spinner's position is an index into both).
     */
    Locale[] AVAILABLE_LANGUAGES = {Locale.GERMAN, Locale.FRENCH, Locale.ENGLISH, Locale.ITALIAN};

    Locale getAppLanguage();

    String getAppLanguageTag();

    void syncAppLanguage();

    Completable updateLanguage(Locale locale);
}
