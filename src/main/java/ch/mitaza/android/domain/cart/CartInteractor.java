/*
 * Declares the cart operations: adding an item in two ways, reading, refreshing, resetting,
 * removing one or several items, and updating an item's quantity and status.
 */
package ch.mitaza.android.domain.cart;

import ch.mitaza.android.networking.models.cart.CartNM;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.List;

public interface CartInteractor {

    Observable<CartNM> addToCart(long productId, String dealVariantId, int quantity);

    /**
     * This overload names the item by option, deal and product ids instead of a deal variant
     * string.
     */
    Observable<CartNM> addToCart(long optionId, long dealId, long productId, int quantity);

    Observable<CartNM> getCart();

    Completable refreshCart();

    Observable<CartNM> removeFromCart(long itemId);

    Observable<CartNM> removeFromCart(List<Long> itemIds);

    void resetCart();

    Observable<CartNM> updateCart(long itemId, int quantity, String status);
}
