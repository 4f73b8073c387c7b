/*
 * Brand data contract with two methods: a filtered search, and a brand page fetched per locale,
 * each returned as an RxJava Single.
 */
package ch.mitaza.android.brand.domain;

import ch.mitaza.android.search.domain.SearchResult;

import io.reactivex.Single;

public interface BrandsRepository {
    Single<SearchResult> search(Filters filter);
    Single<BrandPage> getBrands(String locale);
}
