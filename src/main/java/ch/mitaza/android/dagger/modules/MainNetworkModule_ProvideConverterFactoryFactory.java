/*
 * Supplies a retrofit2 Converter.Factory, with no inputs beyond the MainNetworkModule. get()
 * passes the module to the static provideConverterFactory, which calls the module's method and
 * throws on a null result.
 */
package ch.mitaza.android.dagger.modules;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

import retrofit2.Converter;

/**
 * Its Converter.Factory type matches the converterFactory parameter that the Retrofit factories in
 * this package take.
 */
public final class MainNetworkModule_ProvideConverterFactoryFactory implements Provider {
  private final MainNetworkModule module;

  public MainNetworkModule_ProvideConverterFactoryFactory(MainNetworkModule module) {
    this.module = module;
  }

  @Override
  public Converter.Factory get() {
    return provideConverterFactory(module);
  }

  public static MainNetworkModule_ProvideConverterFactoryFactory create(MainNetworkModule module) {
    return new MainNetworkModule_ProvideConverterFactoryFactory(module);
  }

  public static Converter.Factory provideConverterFactory(MainNetworkModule instance) {
    // A null factory from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideConverterFactory());
  }
}
