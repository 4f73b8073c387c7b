/*
 * Builds a CollectionInteractor from a DataApi, a UserInteractor and a ReferenceDataInteractor,
 * each obtained from its provider at every get() call. They are passed, with the stored module, to
 * the module's provideCollectionInteractor method. No built instance is kept, so each call goes
 * through the module method again. A null returned by that method becomes an exception rather than
 * a value.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.api.DataApi;
import ch.mitaza.android.presentation.collection.domain.CollectionInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideCollectionInteractorFactory implements Provider<CollectionInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<DataApi> dataApiProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  public InteractorsModule_ProvideCollectionInteractorFactory(InteractorsModule module,
      javax.inject.Provider<DataApi> dataApiProvider, javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider) {
    this.module = module;
    this.dataApiProvider = dataApiProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.referenceDataInteractorProvider = referenceDataInteractorProvider;
  }

  @Override
  public CollectionInteractor get() {
    // The data API provider is asked first and the reference data provider last. An exception from
    // one provider stops the rest and the module call.
    return provideCollectionInteractor(module, dataApiProvider.get(), userInteractorProvider.get(), referenceDataInteractorProvider.get());
  }

  /**
   * Returns a new factory holding the same four references, with no provider called yet.
   */
  public static InteractorsModule_ProvideCollectionInteractorFactory create(
      InteractorsModule module, javax.inject.Provider<DataApi> dataApiProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider) {
    return new InteractorsModule_ProvideCollectionInteractorFactory(module, dataApiProvider, userInteractorProvider, referenceDataInteractorProvider);
  }

  /**
   * Takes already-resolved dependencies, so it can build the interactor outside any provider while
   * keeping the same null check.
   */
  public static CollectionInteractor provideCollectionInteractor(InteractorsModule instance,
      DataApi dataApi, UserInteractor userInteractor,
      ReferenceDataInteractor referenceDataInteractor) {
    return Preconditions.checkNotNullFromProvides(instance.provideCollectionInteractor(dataApi, userInteractor, referenceDataInteractor));
  }
}
