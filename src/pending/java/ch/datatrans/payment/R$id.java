/*
 * Holds view ID constants that layouts assign to views and that code passes to findViewById to
 * fetch them. An ID is not tied to one layout: the same value can appear in several. findViewById
 * searches only the hierarchy it is called on and returns the first match, so the parent view
 * chosen decides which view comes back. Values rise in declaration order with no repeats.
 */
package ch.datatrans.payment;

public abstract class R$id {

    public static final int bottomSheet = 0x7f0a006f;

    /**
     * Short generic names such as button, cancel, list, text and title are each a single ID, so
     * every layout that uses them shares the same value. A lookup from too high a parent can
     * therefore return a view from another section of the screen.
     */
    public static final int button = 0x7f0a0090;

    public static final int cancel = 0x7f0a0096;

    public static final int container = 0x7f0a00d6;

    public static final int containerAndToolbarLayout = 0x7f0a00d8;

    /**
     * The three *_autofill_dummy IDs are plain view IDs like the rest; nothing in this class links
     * them to the matching *_input IDs.
     */
    public static final int credit_card_cvv_autofill_dummy = 0x7f0a00e4;

    public static final int credit_card_cvv_container = 0x7f0a00e5;

    public static final int credit_card_cvv_input = 0x7f0a00e6;

    public static final int credit_card_cvv_optional_text = 0x7f0a00e7;

    public static final int credit_card_date_autofill_dummy = 0x7f0a00e9;

    public static final int credit_card_date_input = 0x7f0a00ea;

    public static final int credit_card_dcc_card_currency_container = 0x7f0a00ec;

    public static final int credit_card_dcc_merchant_currency_container = 0x7f0a00ee;

    public static final int credit_card_dcc_option_amount_text = 0x7f0a00ef;

    public static final int credit_card_dcc_option_background = 0x7f0a00f0;

    public static final int credit_card_dcc_option_currency_text = 0x7f0a00f1;

    public static final int credit_card_dcc_option_selected_iv = 0x7f0a00f2;

    public static final int credit_card_dcc_pay_button = 0x7f0a00f3;

    public static final int credit_card_dcc_rate_text = 0x7f0a00f4;

    public static final int credit_card_logo_message = 0x7f0a00f6;

    public static final int credit_card_logos = 0x7f0a00f7;

    public static final int credit_card_number_autofill_dummy = 0x7f0a00f9;

    public static final int credit_card_number_input = 0x7f0a00fa;

    public static final int errorView = 0x7f0a014a;

    public static final int errorViewContainer = 0x7f0a014b;

    public static final int footer = 0x7f0a0173;

    public static final int footer_datatrans_label = 0x7f0a0174;

    public static final int footer_lock_icon = 0x7f0a0175;

    public static final int icon = 0x7f0a0199;

    public static final int image1 = 0x7f0a01a2;

    public static final int image2 = 0x7f0a01a3;

    public static final int klarna_payment_view = 0x7f0a01c4;

    public static final int list = 0x7f0a01d2;

    public static final int loadingBox = 0x7f0a01e0;

    public static final int loadingView = 0x7f0a01e1;

    public static final int message = 0x7f0a0200;

    public static final int next = 0x7f0a0233;

    public static final int pay_button = 0x7f0a025d;

    public static final int pay_with_google_pay_button = 0x7f0a025e;

    public static final int pay_with_google_pay_text_bottom = 0x7f0a025f;

    public static final int pay_with_google_pay_text_top = 0x7f0a0260;

    public static final int placeholder_text_field_clear = 0x7f0a0266;

    public static final int placeholder_text_field_edit = 0x7f0a0267;

    public static final int placeholder_text_field_hint = 0x7f0a0268;

    public static final int progressBar = 0x7f0a0280;

    public static final int refresh = 0x7f0a0289;

    public static final int scanner = 0x7f0a02a2;

    public static final int swipeRefreshLayout = 0x7f0a02e9;

    public static final int text = 0x7f0a02ff;

    public static final int title = 0x7f0a0322;

    public static final int toolbar = 0x7f0a0326;

    public static final int toolbarTitle = 0x7f0a0327;

    /**
     * getIdentifier can also resolve these by name at runtime, but it returns 0 when a name no
     * longer exists, whereas a reference to a field fails at compile time.
     */
    public static final int webViewContainer = 0x7f0a040b;
}
