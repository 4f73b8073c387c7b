/*
 * Supplies an okhttp Interceptor that the module builds from an Android Context. get() resolves
 * the Context from contextProvider, then calls the static provideApproovInterceptor with the
 * stored MainNetworkModule. That method delegates to the module and throws if the result is null.
 */
package ch.mitaza.android.dagger.modules;

import android.content.Context;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class MainNetworkModule_ProvideApproovInterceptorFactory implements Provider {
  private final MainNetworkModule module;

  private final javax.inject.Provider<Context> contextProvider;

  public MainNetworkModule_ProvideApproovInterceptorFactory(MainNetworkModule module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public Interceptor get() {
    // The Context is requested again on every call, and the module is asked for a new interceptor
    // each time unless the surrounding scoping caches this factory.
    return provideApproovInterceptor(module, contextProvider.get());
  }

  public static MainNetworkModule_ProvideApproovInterceptorFactory create(MainNetworkModule module,
      javax.inject.Provider<Context> contextProvider) {
    return new MainNetworkModule_ProvideApproovInterceptorFactory(module, contextProvider);
  }

  public static Interceptor provideApproovInterceptor(MainNetworkModule instance, Context context) {
    // A null Interceptor from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideApproovInterceptor(context));
  }
}
