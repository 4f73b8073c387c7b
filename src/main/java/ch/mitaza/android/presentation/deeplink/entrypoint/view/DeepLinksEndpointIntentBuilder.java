package ch.mitaza.android.presentation.deeplink.entrypoint.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class DeepLinksEndpointIntentBuilder {

    private DeepLinksEndpointIntentBuilder() {
    }

    /**
     * Extra key read by parseIntent. When it is absent, the activity builds the full back stack.
     */
    final static String OnlyLast = "onlyLast";

    /* Instance */

    @NonNull
    public final static DeepLinksEndpointIntentBuilder INSTANCE = new DeepLinksEndpointIntentBuilder();

    /* Methods */

    //region Methods

    /**
     * Build an {@link Intent} for the {@link DeepLinksEndpointActivity}.
     *
     * @param context current {@link Context}.
     * @param link    link to open in a deep way.
     */
    @NonNull
    public final Intent buildIntent(@NonNull Context context, @Nullable String link) {
        Intent intent = new Intent(context, DeepLinksEndpointActivity.class);
        // With a null link no data is set, and the activity opens the main screen.
        if (link != null) intent.setData(Uri.parse(link));
        return intent;
    }

    /**
     * Same as buildIntent, but only the final screen of the link is started, with no back stack
     * and no dialog message.
     */
    @NonNull
    public final Intent buildIntentOnlyLastActivity(@NonNull Context context, @Nullable String link) {
        Intent intent = new Intent(context, DeepLinksEndpointActivity.class);
        if (link != null) intent.setData(Uri.parse(link));
        intent.putExtra(OnlyLast, true);
        return intent;
    }

    //endregion
}
