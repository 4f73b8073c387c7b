/*
 * Writes a CartInteractor directly into the activity's package-visible field, so this helper has
 * to live in the activity's package.
 */
package ch.mitaza.android.presentation;

import ch.mitaza.android.domain.cart.CartInteractor;

public final class BaseToolbarActivity_MembersInjector {
    public static void injectCartInteractor(BaseToolbarActivity instance, CartInteractor cartInteractor) {
        instance.cartInteractor = cartInteractor;
    }
}
