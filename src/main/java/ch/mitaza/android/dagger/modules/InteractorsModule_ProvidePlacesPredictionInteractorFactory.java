/*
 * Supplies a PlacesInteractor by passing the Context from its provider to the module's
 * providePlacesPredictionInteractor method, rejecting a null result.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.PlacesInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvidePlacesPredictionInteractorFactory implements Provider {
  private final InteractorsModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public InteractorsModule_ProvidePlacesPredictionInteractorFactory(InteractorsModule module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public PlacesInteractor get() {
    // The Context is fetched on each call and no interactor is cached here, so every get() asks
    // the module again.
    return providePlacesPredictionInteractor(module, contextProvider.get());
  }

  public static InteractorsModule_ProvidePlacesPredictionInteractorFactory create(
      InteractorsModule module, javax.inject.Provider<Context> contextProvider) {
    return new InteractorsModule_ProvidePlacesPredictionInteractorFactory(module, contextProvider);
  }

  public static PlacesInteractor providePlacesPredictionInteractor(InteractorsModule instance,
      Context context) {
    // A null returned by the module becomes a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.providePlacesPredictionInteractor(context));
  }
}
