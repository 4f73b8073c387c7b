/*
 * Supplies a ReferenceDataInteractor that the module builds from a ReferenceDataStore, an RDApi
 * and a Context. The three dependency providers are stored at construction, and each get()
 * resolves them in that order. It then routes them through the static
 * provideReferenceDataInteractor, which other code can also call directly with ready objects.
 * InteractorsModule_ProvideSharedPrefRDStoreFactory in this package is a Provider of the
 * ReferenceDataStore type taken here.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.referencedata.ReferenceDataStore;
import ch.mitaza.android.networking.api.RDApi;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideReferenceDataInteractorFactory implements Provider<ReferenceDataInteractor> {
  private final InteractorsModule module;

  /**
   * Source of the store handed to the module; it is read only inside get().
   */
  private final javax.inject.Provider<ReferenceDataStore> referenceDataStoreProvider;

  private final javax.inject.Provider<RDApi> rdApiProvider;

  private final javax.inject.Provider<Context> contextProvider;

  public InteractorsModule_ProvideReferenceDataInteractorFactory(InteractorsModule module,
      javax.inject.Provider<ReferenceDataStore> referenceDataStoreProvider, javax.inject.Provider<RDApi> rdApiProvider,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.referenceDataStoreProvider = referenceDataStoreProvider;
    this.rdApiProvider = rdApiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public ReferenceDataInteractor get() {
    // Resolution order is store, then API, then context; an exception from any provider propagates
    // and the module method is not reached.
    return provideReferenceDataInteractor(module, referenceDataStoreProvider.get(), rdApiProvider.get(), contextProvider.get());
  }

  public static InteractorsModule_ProvideReferenceDataInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<ReferenceDataStore> referenceDataStoreProvider, javax.inject.Provider<RDApi> rdApiProvider,
      javax.inject.Provider<Context> contextProvider) {
    return new InteractorsModule_ProvideReferenceDataInteractorFactory(module, referenceDataStoreProvider, rdApiProvider, contextProvider);
  }

  public static ReferenceDataInteractor provideReferenceDataInteractor(InteractorsModule instance,
      ReferenceDataStore referenceDataStore, RDApi rdApi, Context context) {
    // Static, so the same null-checked path serves both get() and direct callers that already hold
    // the dependencies.
    return Preconditions.checkNotNullFromProvides(instance.provideReferenceDataInteractor(referenceDataStore, rdApi, context));
  }
}
