/*
 * Assigns the activity's viewModel field directly, so that field must stay visible within this
 * package.
 */
package ch.mitaza.android.presentation.collection.presentation.view;

import ch.mitaza.android.presentation.collection.presentation.viewmodel.CollectionViewModel;

public abstract class CollectionActivity_MembersInjector {
  public static void injectViewModel(CollectionActivity instance,
      CollectionViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
