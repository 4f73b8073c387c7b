/*
 * Supplies a SubscriptionInteractor that the module builds from a SubscriptionDataStore, a
 * UserInteractor and a ReferenceDataInteractor. The constructor or create() records the module and
 * the three providers. get() resolves them in that order and calls the static
 * provideSubscriptionInteractor, which forwards to the module and throws on null. When these
 * providers are the sibling factories in this package, one get() here also runs their own
 * resolution chains, including the user interactor's lazy wiring.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor;
import ch.mitaza.android.domain.subscription.SubscriptionDataStore;
import ch.mitaza.android.domain.subscription.SubscriptionInteractor;
import ch.mitaza.android.domain.user.UserInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideSubscriptionInteractorFactory implements Provider<SubscriptionInteractor> {
  private final InteractorsModule module;

  /**
   * Provides the persisted subscription state object that the module receives first.
   */
  private final javax.inject.Provider<SubscriptionDataStore> subscriptionDataStoreProvider;

  private final javax.inject.Provider<UserInteractor> userInteractorProvider;

  private final javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider;

  public InteractorsModule_ProvideSubscriptionInteractorFactory(InteractorsModule module,
      javax.inject.Provider<SubscriptionDataStore> subscriptionDataStoreProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider) {
    this.module = module;
    this.subscriptionDataStoreProvider = subscriptionDataStoreProvider;
    this.userInteractorProvider = userInteractorProvider;
    this.referenceDataInteractorProvider = referenceDataInteractorProvider;
  }

  @Override
  public SubscriptionInteractor get() {
    // Resolution order is store, then user interactor, then reference data; if UserInteractor
    // resolution throws, reference data is never requested.
    return provideSubscriptionInteractor(module, subscriptionDataStoreProvider.get(), userInteractorProvider.get(), referenceDataInteractorProvider.get());
  }

  public static InteractorsModule_ProvideSubscriptionInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<SubscriptionDataStore> subscriptionDataStoreProvider,
      javax.inject.Provider<UserInteractor> userInteractorProvider,
      javax.inject.Provider<ReferenceDataInteractor> referenceDataInteractorProvider) {
    return new InteractorsModule_ProvideSubscriptionInteractorFactory(module, subscriptionDataStoreProvider, userInteractorProvider, referenceDataInteractorProvider);
  }

  public static SubscriptionInteractor provideSubscriptionInteractor(InteractorsModule instance,
      SubscriptionDataStore subscriptionDataStore, UserInteractor userInteractor,
      ReferenceDataInteractor referenceDataInteractor) {
    // A null from the module becomes a NullPointerException, so injection points downstream never
    // receive null.
    return Preconditions.checkNotNullFromProvides(instance.provideSubscriptionInteractor(subscriptionDataStore, userInteractor, referenceDataInteractor));
  }
}
