package ch.mitaza.android.presentation.deeplink.entrypoint.view;

/**
 * This activity is used to handle Deep Links.
 */
public final class DeepLinksEndpointActivity extends DeepLinksEndpointActivityBase {
}
