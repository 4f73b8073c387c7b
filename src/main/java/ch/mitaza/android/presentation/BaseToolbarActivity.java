package ch.mitaza.android.presentation;

import android.os.Bundle;

import androidx.annotation.CallSuper;

import ch.mitaza.android.domain.cart.CartInteractor;

/**
 * Base of the screens with a toolbar that show the cart: the toolbar, cart and share menu and the
 * notification-center bell come from BaseToolbarActivityCommon; this adds the cart interactor,
 * filled through BaseToolbarActivity_MembersInjector (the component has no inject method for it).
 */
public abstract class BaseToolbarActivity extends BaseToolbarActivityCommon {

    /**
     * Not private: BaseToolbarActivity_MembersInjector writes it directly.
     */
    protected CartInteractor cartInteractor;

    @CallSuper
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BaseToolbarActivity_MembersInjector.injectCartInteractor(this, getApplicationComponent().provideCartInteractor());
    }
}
