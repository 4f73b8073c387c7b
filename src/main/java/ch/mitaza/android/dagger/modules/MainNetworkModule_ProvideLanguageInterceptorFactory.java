/*
 * Supplies an okhttp Interceptor that the module builds around a LanguageInteractor. get()
 * resolves the interactor from languageInteractorProvider, then calls the static
 * provideLanguageInterceptor with the stored MainNetworkModule. That method delegates to the
 * module and rejects a null result.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.language.LanguageInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class MainNetworkModule_ProvideLanguageInterceptorFactory implements Provider {
  private final MainNetworkModule module;

  /**
   * The same LanguageInteractor type also feeds the Retrofit factories in this package. Whether
   * they share one instance depends on how this provider is scoped.
   */
  private final javax.inject.Provider<LanguageInteractor> languageInteractorProvider;

  public MainNetworkModule_ProvideLanguageInterceptorFactory(MainNetworkModule module,
      javax.inject.Provider<LanguageInteractor> languageInteractorProvider) {
    this.module = module;
    this.languageInteractorProvider = languageInteractorProvider;
  }

  @Override
  public Interceptor get() {
    // The interactor is resolved before the module runs. If languageInteractorProvider throws, the
    // module method is never called.
    return provideLanguageInterceptor(module, languageInteractorProvider.get());
  }

  public static MainNetworkModule_ProvideLanguageInterceptorFactory create(
      MainNetworkModule module, javax.inject.Provider<LanguageInteractor> languageInteractorProvider) {
    return new MainNetworkModule_ProvideLanguageInterceptorFactory(module, languageInteractorProvider);
  }

  public static Interceptor provideLanguageInterceptor(MainNetworkModule instance,
      LanguageInteractor languageInteractor) {
    // A null Interceptor from the module raises NullPointerException here rather than being
    // injected.
    return Preconditions.checkNotNullFromProvides(instance.provideLanguageInterceptor(languageInteractor));
  }
}
