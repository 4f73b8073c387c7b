/*
 * Turns an incoming deep link URL into a Single of DeepLinksData after recording it with analytics
 * and notification helpers. isUnderRoot classifies the URL against two roots: the website root
 * from UrlInteractor and the wow_root string resource. A wow link is unwrapped to its t query
 * parameter before parsing, and a website link is parsed as is. Anything else yields data holding
 * only the main activity. Parse errors pass through handleError before reaching the caller.
 */
package ch.mitaza.android.presentation.deeplink.entrypoint.viewmodel;

import android.content.res.Resources;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ch.mitaza.android.R;
import ch.mitaza.android.analytics.AdjustAnalyticsHelper;
import ch.mitaza.android.analytics.OneSignalHelper;
import ch.mitaza.android.domain.UrlInteractor;
import ch.mitaza.android.notificationcenter.domain.NotificationCenterInteractor;
import ch.mitaza.android.presentation.deeplink.entrypoint.data.DeepLinksData;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModelImpl;

import com.newrelic.agent.android.NewRelic;

import io.reactivex.Single;

import timber.log.Timber;

/**
 * ViewModel that will handle deeplinks and build the {@link DeepLinksData} for them.
 */
public class DeepLinksEndpointViewModel extends HandledErrorViewModelImpl {

    /**
     * Root url of website.
     */
    @NonNull
    private final String websiteRoot;

    /**
     * Turns a URL into DeepLinksData for both wow and website links.
     */
    @NonNull
    private final DeepLinkParser deepLinkParser;

    @NonNull
    private final AdjustAnalyticsHelper adjustAnalyticsHelper;

    @NonNull
    private final OneSignalHelper oneSignalHelper;

    /**
     * Root url of wow.
     */
    @NonNull
    private final String wowRoot;

    /**
     * Interactor used to clear the last channel used.
     */
    @NonNull
    private final NotificationCenterInteractor notificationCenterInteractor;

    /* Constructor */

    //region Constructor

    /**
     * Construct a {@link DeepLinksEndpointViewModel}.
     *
     * @param adjustAnalyticsHelper        {@link AdjustAnalyticsHelper} to log deeplinks.
     * @param oneSignalHelper              {@link OneSignalHelper} to log deeplinks.
     * @param resources                    {@link Resources} to get the resources strings.
     * @param deepLinkParser               parses the deeplink url
     * @param notificationCenterInteractor Interactor to clear last channel
     */
    public DeepLinksEndpointViewModel(@NonNull AdjustAnalyticsHelper adjustAnalyticsHelper,
                                      @NonNull OneSignalHelper oneSignalHelper,
                                      @NonNull Resources resources,
                                      @NonNull DeepLinkParser deepLinkParser,
                                      @NonNull NotificationCenterInteractor notificationCenterInteractor) {
        this.adjustAnalyticsHelper = adjustAnalyticsHelper;
        this.oneSignalHelper = oneSignalHelper;
        this.deepLinkParser = deepLinkParser;
        this.notificationCenterInteractor = notificationCenterInteractor;

        // Both roots are read once at construction and kept for every later classification.
        websiteRoot = UrlInteractor.getBaseWebsiteUrl();
        wowRoot = resources.getString(R.string.wow_root);

    }

    //endregion

    /* Methods */

    private boolean isWebSiteLink(@Nullable String url) {
        return isUnderRoot(url, websiteRoot);
    }

    private boolean isWowLink(@Nullable String url) {
        return isUnderRoot(url, wowRoot);
    }

    private static boolean isUnderRoot(@Nullable String url, @NonNull String root) {
        if (url == null || TextUtils.isEmpty(root)) {
            return false;
        }
        boolean rootHasScheme = root.contains("://");
        Uri rootUri = Uri.parse(rootHasScheme ? root : "https://" + root);
        Uri uri = Uri.parse(url);
        String rootHost = rootUri.getHost();
        String host = uri.getHost();
        if (rootHost == null || host == null || !host.equalsIgnoreCase(rootHost)) {
            return false;
        }
        if (rootHasScheme && (uri.getScheme() == null || !uri.getScheme().equalsIgnoreCase(rootUri.getScheme()))) {
            return false;
        }
        // getPort returns -1 when no port is given, so a root with port 8080 rejects a URL that
        // has no port.
        if (rootUri.getPort() != -1 && rootUri.getPort() != uri.getPort()) {
            return false;
        }
        String rootPath = rootUri.getPath();
        if (TextUtils.isEmpty(rootPath) || "/".equals(rootPath)) {
            return true;
        }
        String path = uri.getPath();
        return path != null && path.startsWith(rootPath);
    }

    /* Methods */

    //region Methods

    /**
     * Build the {@link DeepLinksData} with the activities found in the provided url.
     *
     * @param url url to handle.
     */
    public Single<DeepLinksData> buildBackStack(@NonNull String url) {

        // Tracking runs on every call, before classification, including for URLs that turn out to
        // be unknown.
        adjustAnalyticsHelper.trackDeepLink(Uri.parse(url));
        oneSignalHelper.setDeeplinkTriggers(url);
        NewRelic.setAttribute("DeepLink", url);
        notificationCenterInteractor.clearLastChannel();

        if (isWowLink(url)) {
            Uri uri = Uri.parse(url);
            // getQueryParameter returns null when t is absent, and that null is still passed to
            // the parser.
            String actualUrl = uri.getQueryParameter("t");
            Single<DeepLinksData> observable = deepLinkParser.parseLink(actualUrl);
            return observable.doOnError(this::handleError);
        } else if (isWebSiteLink(url)) {
            Single<DeepLinksData> observable = deepLinkParser.parseLink(url);
            return observable.doOnError(this::handleError);
        } else {
            // An unknown format is logged but does not fail. The result holds the main activity,
            // so the caller opens it rather than a browser.
            Timber.e(new IllegalArgumentException("Unknown deep link url format"));
            DeepLinksData deepLinksData = new DeepLinksData();
            deepLinksData.add(DeepLinksData.ActivityData.buildMainActivity());
            return Single.just(deepLinksData);
        }
    }

    //endregion
}
