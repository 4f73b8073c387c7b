/*
 * Supplies a PdfDownloadInteractor from a PDF download API and an Android Context. Both are
 * resolved when get() runs and handed, with the held InteractorsModule, to its
 * providePdfDownloadInteractor method, and a null result is rejected.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.PdfDownloadInteractor;
import ch.mitaza.android.networking.api.PdfDownloadApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvidePdfDownloadInteractorFactory implements Provider {
  private final InteractorsModule module;

  private final javax.inject.Provider<PdfDownloadApi> pdfDownloadApiProvider;

  private final javax.inject.Provider<Context> contextProvider;

  /**
   * Stores both providers without calling them, so no API or Context is obtained until get().
   */
  public InteractorsModule_ProvidePdfDownloadInteractorFactory(InteractorsModule module,
      javax.inject.Provider<PdfDownloadApi> pdfDownloadApiProvider, javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.pdfDownloadApiProvider = pdfDownloadApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public PdfDownloadInteractor get() {
    // The API is requested before the Context because Java evaluates arguments left to right, so
    // if the API provider throws, the Context is never requested.
    return providePdfDownloadInteractor(module, pdfDownloadApiProvider.get(), contextProvider.get());
  }

  public static InteractorsModule_ProvidePdfDownloadInteractorFactory create(
      InteractorsModule module, javax.inject.Provider<PdfDownloadApi> pdfDownloadApiProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new InteractorsModule_ProvidePdfDownloadInteractorFactory(module, pdfDownloadApiProvider, contextProvider);
  }

  public static PdfDownloadInteractor providePdfDownloadInteractor(InteractorsModule instance,
      PdfDownloadApi pdfDownloadApi, Context context) {
    // NullPointerException here replaces a null module result, so get() never hands out null.
    return Preconditions.checkNotNullFromProvides(instance.providePdfDownloadInteractor(pdfDownloadApi, context));
  }
}
