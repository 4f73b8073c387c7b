/*
 * Sets the package-private languageInteractor field of an AboutAndTermsActivity, which needs the
 * same package.
 */
package ch.mitaza.android.presentation.information;

import ch.mitaza.android.domain.language.LanguageInteractor;

public abstract class AboutAndTermsActivity_MembersInjector {
  public static void injectLanguageInteractor(AboutAndTermsActivity instance,
      LanguageInteractor languageInteractor) {
    instance.languageInteractor = languageInteractor;
  }
}
