/*
 * Loads the zip code map from the cart API once and caches it: the first emitted map is stored,
 * and later calls return it at once without calling the API.
 */
package ch.mitaza.android.domain;

import ch.mitaza.android.networking.api.CartAndCheckoutApi;
import ch.mitaza.android.networking.models.ZipCodesNM;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

public class ZipCodesInteractor {
    private Map<String, String> zipCodes;

    private CartAndCheckoutApi cartAndCheckoutApi;

    public ZipCodesInteractor(CartAndCheckoutApi cartAndCheckoutApi) {
        this.cartAndCheckoutApi = cartAndCheckoutApi;
    }

    public Observable<Map<String, String>> getZipCodes() {
        if(zipCodes != null){
            return Observable.just(zipCodes);
        } else {
            // Runs on the io scheduler; every call made before the first result arrives hits the
            // API again.
            return cartAndCheckoutApi.getZipCodes()
                    .subscribeOn(Schedulers.io())
                    .map(ZipCodesNM::getZipcodes)
                    .doOnNext(map -> zipCodes = map);
        }
    }
}
