/*
 * Declares checkout operations: loading gifts once, streaming the checkout with its token, and
 * applying chosen gifts or a voucher string, the last two emitting a string result.
 */
package ch.mitaza.android.domain.checkout;

import ch.mitaza.android.networking.models.DiscountCodeNM;
import ch.mitaza.android.networking.models.GiftNM;
import ch.mitaza.android.networking.models.cart.CheckoutAndTokenNM;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface CheckoutInteractor {

    Single<List<GiftNM>> getGifts();

    Observable<CheckoutAndTokenNM> getCheckout();

    Observable<String> selectGifts(List<? extends DiscountCodeNM.GiftIdNM> gifts);

    Observable<String> applyDiscount(String vouchers);

}
