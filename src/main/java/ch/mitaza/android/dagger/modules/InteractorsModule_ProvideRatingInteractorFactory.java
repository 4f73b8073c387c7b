/*
 * Supplies a RatingInteractor by resolving a Context from its provider and passing it to the
 * module's provideRatingInteractor on every get() call, with no caching in between.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import ch.mitaza.android.domain.rating.RatingInteractor;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

public final class InteractorsModule_ProvideRatingInteractorFactory implements Provider<RatingInteractor> {
  private final InteractorsModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public InteractorsModule_ProvideRatingInteractorFactory(InteractorsModule module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public RatingInteractor get() {
    // The context is fetched anew on each call rather than held, so the provider decides whether
    // it is shared.
    return provideRatingInteractor(module, contextProvider.get());
  }

  public static InteractorsModule_ProvideRatingInteractorFactory create(InteractorsModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new InteractorsModule_ProvideRatingInteractorFactory(module, contextProvider);
  }

  public static RatingInteractor provideRatingInteractor(InteractorsModule instance,
      Context context) {
    // A null from the module method is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideRatingInteractor(context));
  }
}
