/*
 * Keeps the API base URL and its matching website base URL in static fields, and builds website
 * links from them. init must run first: it picks the URL pair from a saved preference or from two
 * resource arrays, and the link methods then read the pair through getBaseApiUrl and
 * getBaseWebsiteUrl. The share helpers join the website base with language, slug and id path
 * segments. Most of them then use Uri.Builder to add sort, filter and fixed UTM query parameters.
 */
package ch.mitaza.android.domain;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;

import ch.mitaza.android.R;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.ui.filters.Filter;
import ch.mitaza.android.ui.filters.Sort;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public abstract class UrlInteractor {
    /**
     * API base URL in use; it is null until init runs, so isProductionApi returns false before
     * then.
     */
    private static String baseUrl;
    private static String productionBaseUrl;
    /**
     * Website URL paired with baseUrl by index in the share array; link builders append paths
     * right after it, so ensureValidJumpToLink strips a leading slash to avoid doubling it.
     */
    private static String baseUrlShare;

    /**
     * Matches the whole string, so the URL must contain "/travel." followed by one of two fixed
     * names and ".ch/"; a bare host with no slash after ".ch" does not match.
     */
    private static final Pattern REGEX_PERFECT_STAY = Pattern.compile(".*/travel\\.(deindeal|my-store)\\.ch/.*");

    /**
     * A saved URL wins; otherwise the staging flag picks index 2, else index 0. Those two branches
     * save their choice under "platform_base_url", so later launches take the first branch. The
     * share array must line up with the URL array index for index, and the staging branch needs at
     * least three entries.
     */
    public static void init(SharedPreferences sharedPreferences, Resources res, boolean setToStagingInAppVersion) {
        String savedBaseUrl = sharedPreferences.getString("platform_base_url", null);
        String[] urls = res.getStringArray(R.array.staging_points_urls);
        String[] shareUrls = res.getStringArray(R.array.staging_points_urls_share);

        productionBaseUrl = urls[0];
        if (savedBaseUrl != null) {
            baseUrl = savedBaseUrl;
            // Looks up the saved URL's index to take the share URL at the same position; a saved
            // URL that is no longer in the array leaves baseUrlShare unchanged here.
            for (int i = 0; i < urls.length; i++) {
                if (baseUrl.equals(urls[i])) {
                    baseUrlShare = shareUrls[i];
                    break;
                }
            }
        } else if (setToStagingInAppVersion) {
            baseUrl = urls[2];
            baseUrlShare = shareUrls[2];
            sharedPreferences.edit().putString("platform_base_url", baseUrl).apply();
        } else {
            baseUrl = productionBaseUrl;
            baseUrlShare = shareUrls[0];
            sharedPreferences.edit().putString("platform_base_url", baseUrl).apply();
        }
        // Falls back to the first share URL when the saved URL matched nothing, so website links
        // still have a base.
        if (baseUrlShare == null) {
            baseUrlShare = res.getStringArray(R.array.staging_points_urls_share)[0];
        }
    }

    /**
     * Compares against the first array entry, so a saved staging URL reports false.
     */
    public static boolean isProductionApi() {
        return (baseUrl != null) && baseUrl.equals(productionBaseUrl);
    }

    public static String getBaseApiUrl() {
        return baseUrl;
    }

    public static String getBaseWebsiteUrl() {
        return baseUrlShare;
    }

    public static boolean isInternalUrl(String url) {
        if (url == null) {
            return false;
        }

        if (!url.startsWith("http")) {
            return false;
        }

        final String clientHost = Uri.parse(getBaseWebsiteUrl()).getHost();
        final String linkHost = Uri.parse(url).getHost();

        return clientHost.equals(linkHost);
    }

    /**
     * Absolute links pass through unchanged; "/de/x" and "de/x" both become base + "de/x".
     */
    public static String ensureValidJumpToLink(String link) {
        if (link == null) {
            return null;
        }

        String baseWebsiteUrl = getBaseWebsiteUrl();
        if (link.startsWith("http")) {
            return link;
        } else if (link.startsWith("/")) {
            return baseWebsiteUrl + link.substring(1);
        } else {
            return baseWebsiteUrl + link;
        }
    }

    /**
     * For example, "de" and "sale" give base + "de/sale".
     */
    public static String getWebsiteUrlWithPath(String language, String path) {
        return getBaseWebsiteUrl() + language + "/" + path;
    }

    public static String getWebsiteUrlWithPath(LanguageInteractor languageInteractor, String path) {
        // Uses only the language part of the app locale, such as "fr".
        String language = languageInteractor.getAppLanguage().getLanguage();
        return getBaseWebsiteUrl() + language + "/" + path;
    }

    /**
     * Exact match on the "#static" marker; null gives false.
     */
    public static boolean isStaticUrl(String url) {
        return "#static".equals(url);
    }

    public static boolean isPerfectStay(String url) {
        if (url == null) {
            return false;
        }
        return REGEX_PERFECT_STAY.matcher(url).matches();
    }

    //shareUrls
    private static Map<String, String> brandsSharePath = new HashMap<>(4);
    /**
     * Maps a language code to the localized path segment of a single brand page, as
     * brandsSharePath does for the brand list.
     */
    private static Map<String, String> brandDetailsSharePath;

    static {
        // Only en, de, fr and it have entries; any other code gets null from get, and string
        // concatenation turns that into the text "null".
        brandsSharePath.put("en", "brands");
        brandsSharePath.put("de", "marken");
        brandsSharePath.put("fr", "marques");
        brandsSharePath.put("it", "marche");

        brandDetailsSharePath = new HashMap<>(4);
        brandDetailsSharePath.put("en", "brand");
        brandDetailsSharePath.put("de", "marke");
        brandDetailsSharePath.put("fr", "marque");
        brandDetailsSharePath.put("it", "marca");
    }

    /**
     * Gives base + lang + "/", then subDomain + "/" when subDomain is non-null; the second
     * argument always comes first in the path. For example, (null, "de") gives base + "de/".
     */
    private static String baseShareUrl(String subDomain, String lang) {
        String url = String.format(getBaseWebsiteUrl() + "%s/", lang);
        if (subDomain != null) {
            url = url + subDomain + "/";
        }
        return url;
    }

    /**
     * Returns the same builder; callers invoke it last, so these three parameters end the query.
     */
    private static Uri.Builder addUtmParams(Uri.Builder builder) {
        builder.appendQueryParameter("utm_medium", "referral");
        builder.appendQueryParameter("utm_source", "app_share");
        builder.appendQueryParameter("utm_campaign", "Android");
        return builder;
    }

    /**
     * Built by hand rather than with Uri.Builder: productSlug, if present, is joined to "p/<id>"
     * with no separator. The literal UTM query copies the values addUtmParams adds, so the two
     * must stay in step.
     */
    public static String getProductShareUrl(String language, String brandSlug, String productSlug, long productId) {
        return baseShareUrl(language, brandSlug) + (productSlug == null ? "" : productSlug) + String.format("p/%s", productId)
                + "?utm_medium=referral&utm_source=app_share&utm_campaign=Android";
    }

    public static String getCollectionShareUrl(String language, String brandSlug, String slug, long collectionId) {
        String url = baseShareUrl(language, brandSlug);
        // A null slug adds nothing, so the path ends directly in "c/<id>".
        url += (slug != null ? slug + "/" : "");
        url += String.format("c/%s", collectionId);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        addUtmParams(builder);
        return builder.build().toString();
    }

    public static String getBrandShareUrl(String language, String brandSlug, boolean isProductSearch, Sort sort, List<? extends Filter> filters, Filter.PriceFilter crumb) {
        // Passes language and the localized brand segment together as the lang argument, giving
        // base + "de/marke/" + brandSlug for German.
        String brandUrl = baseShareUrl(null, language + "/" + brandDetailsSharePath.get(language)) + brandSlug;
        Uri.Builder builder = Uri.parse(brandUrl).buildUpon();
        // Query order is fixed: sortBy, then filters, then searchType, then UTM.
        builder.appendQueryParameter("sortBy", toShareValue(sort));
        addFilterQueryParams(filters, crumb, builder);
        builder.appendQueryParameter("searchType", isProductSearch ? "products" : "sales");
        addUtmParams(builder);
        return builder.build().toString();
    }

    public static String getSearchShareUrl(String language, String query, boolean isProductSearch, Sort sort, List<? extends Filter> filters, Filter.PriceFilter crumb) {
        // For "en" this gives base + "en/search"; the builder encodes the query text in "q".
        String searchUrl = baseShareUrl(null, language) + "search";
        Uri.Builder builder = Uri.parse(searchUrl).buildUpon();
        builder.appendQueryParameter("q", query);
        builder.appendQueryParameter("sortBy", toShareValue(sort));
        addFilterQueryParams(filters, crumb, builder);
        builder.appendQueryParameter("searchType", isProductSearch ? "products" : "sales");
        addUtmParams(builder);
        return builder.build().toString();
    }

    public static String getBrandsShareUrl(String language, String categorySlug, String letter) {
        String url = baseShareUrl(null, language) + brandsSharePath.get(language);
        Uri.Builder builder = Uri.parse(url).buildUpon();
        if (categorySlug != null) {
            builder.appendQueryParameter("brandsCategory", categorySlug);
        }
        if (letter != null) {
            builder.appendQueryParameter("alphaNum", letter);
        }
        addUtmParams(builder);
        return builder.build().toString();
    }

    public static String getCollectionShareUrl(String language, String brandSlug, long collectionId, String categorySlug, Sort sort, List<? extends Filter> filters, Filter.CategoryFilter crumb, Filter.PriceFilter priceFilter) {
        String collectionsUrl = baseShareUrl(language, brandSlug);
        // categorySlug and the optional crumb share value become path segments before "c/<id>",
        // each followed by a slash.
        collectionsUrl += categorySlug;
        collectionsUrl += "/";
        if (crumb != null) {
            collectionsUrl += crumb.getShare() + "/";
        }
        collectionsUrl += (String.format("c/%s", collectionId));

        Uri.Builder builder = Uri.parse(collectionsUrl).buildUpon();
        builder.appendQueryParameter("sortBy", toShareValue(sort));
        addFilterQueryParams(filters, priceFilter, builder);
        addUtmParams(builder);
        return builder.build().toString();
    }

    /**
     * Only the two price orders have their own value; every other Sort constant maps to
     * "relevance_asc". A null sort throws NullPointerException at the switch.
     */
    private static String toShareValue(Sort sort) {
        switch (sort) {
            case PRICE_ASC:
                return "special_price_asc";
            case PRICE_DESC:
                return "special_price_desc";
            default:
                return "relevance_asc";
        }
    }

    private static boolean containsPriceFilter(List<? extends Filter> filters) {
        for (Filter filter : filters) {
            if (filter instanceof Filter.PriceFilter) return true;
        }
        return false;
    }

    /**
     * Adds one parameter per recognised filter in list order and repeats keys when several filters
     * share a type; filters of other types are skipped. A range is written as two "priceRange"
     * values, min then max. For example, [OnlyDiscounts] with a priceFilter of min 10 and max 50
     * adds onlyDiscount=true&priceRange=10&priceRange=50.
     */
    private static void addFilterQueryParams(List<? extends Filter> filters, Filter.PriceFilter priceFilter, Uri.Builder builder) {
        for (Filter filter : filters) {
            if (filter instanceof Filter.CategoryFilter) {
                builder.appendQueryParameter("category", ((Filter.CategoryFilter) filter).getShare());
            } else if (filter instanceof Filter.GenderFilter) {
                builder.appendQueryParameter("gender", ((Filter.GenderFilter) filter).getId());
            } else if (filter instanceof Filter.SizeFilter) {
                builder.appendQueryParameter("size", ((Filter.SizeFilter) filter).getId());
            } else if (filter instanceof Filter.ColorFilter) {
                builder.appendQueryParameter("color", ((Filter.ColorFilter) filter).getId());
            } else if (filter instanceof Filter.ThemeFilter) {
                builder.appendQueryParameter("theme", ((Filter.ThemeFilter) filter).getId());
            } else if (filter instanceof Filter.BrandFilter) {
                builder.appendQueryParameter("brand", ((Filter.BrandFilter) filter).getId());
            } else if (filter instanceof Filter.DeliveryFilter) {
                builder.appendQueryParameter("delivery", ((Filter.DeliveryFilter) filter).getId());
            } else if (filter instanceof Filter.RegionFilter) {
                builder.appendQueryParameter("region", ((Filter.RegionFilter) filter).getId());
            } else if (filter instanceof Filter.PriceFilter) {
                Filter.PriceFilter priceFilterToShare = (Filter.PriceFilter) filter;
                builder.appendQueryParameter("priceRange", String.valueOf(priceFilterToShare.getMin()));
                builder.appendQueryParameter("priceRange", String.valueOf(priceFilterToShare.getMax()));
            } else if (filter instanceof Filter.OnlyDiscounts) {
                builder.appendQueryParameter("onlyDiscount", "true");
                // The separate priceFilter is used only here, and only when the list has no
                // PriceFilter, so a range is never written twice.
                if (!containsPriceFilter(filters) && priceFilter != null) {
                    builder.appendQueryParameter("priceRange", String.valueOf(priceFilter.getMin()));
                    builder.appendQueryParameter("priceRange", String.valueOf(priceFilter.getMax()));
                }
            }
        }
    }
}
