/*
 * Supplies an okhttp Interceptor that the module creates with no inputs. get() passes the stored
 * MainNetworkModule to the static provideIsInternalIpInterceptor, which calls the module and
 * throws if it returns null.
 */
package ch.mitaza.android.dagger.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import okhttp3.Interceptor;

public final class MainNetworkModule_ProvideIsInternalIpInterceptorFactory implements Provider {
  private final MainNetworkModule module;

  public MainNetworkModule_ProvideIsInternalIpInterceptorFactory(MainNetworkModule module) {
    this.module = module;
  }

  @Override
  public Interceptor get() {
    // Nothing is cached, so each call asks the module for the interceptor again.
    return provideIsInternalIpInterceptor(module);
  }

  public static MainNetworkModule_ProvideIsInternalIpInterceptorFactory create(
      MainNetworkModule module) {
    return new MainNetworkModule_ProvideIsInternalIpInterceptorFactory(module);
  }

  public static Interceptor provideIsInternalIpInterceptor(MainNetworkModule instance) {
    // A null Interceptor from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideIsInternalIpInterceptor());
  }
}
