/*
 * Passes a MiscApi to ViewModelsModule.provideFaqViewModel and returns the FaqViewModel it builds,
 * throwing NullPointerException if the module returns null.
 */
package ch.mitaza.android.dagger.modules;

import ch.mitaza.android.networking.api.MiscApi;
import ch.mitaza.android.presentation.faq.viewmodel.FaqViewModel;

import dagger.internal.Preconditions;
import dagger.internal.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public abstract class ViewModelsModule_ProvideFaqViewModelFactory implements Provider<FaqViewModel> {
  public static FaqViewModel provideFaqViewModel(ViewModelsModule instance, MiscApi miscApi) {
    return Preconditions.checkNotNullFromProvides(instance.provideFaqViewModel(miscApi));
  }
}
