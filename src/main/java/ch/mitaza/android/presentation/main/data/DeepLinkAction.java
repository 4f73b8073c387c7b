package ch.mitaza.android.presentation.main.data;

/**
 * Deep Link Actions.
 */
public enum DeepLinkAction {

    /**
     * Show the consent popup.
     */
    SHOW_CONSENT_POPUP

}
