/*
 * Holds layout resource IDs, which inflate calls and setContentView take to build view
 * hierarchies; values rise without repeats.
 */
package ch.datatrans.payment;

public abstract class R$layout {

    public static final int dtpl_bottom_sheet_activity = 0x7f0d006c;

    public static final int dtpl_bottom_sheet_toolbar_title = 0x7f0d006e;

    public static final int dtpl_credit_card_date_cvv_fragment = 0x7f0d006f;

    public static final int dtpl_credit_card_dcc_fragment = 0x7f0d0070;

    public static final int dtpl_credit_card_item = 0x7f0d0072;

    /**
     * R$menu also has a field named dtpl_credit_card_number_fragment, with a different value.
     * Importing the wrong class still compiles but points at the wrong resource type.
     */
    public static final int dtpl_credit_card_number_fragment = 0x7f0d0073;

    public static final int dtpl_error_view = 0x7f0d0075;

    public static final int dtpl_flow_fragment = 0x7f0d0076;

    public static final int dtpl_google_pay_native_item = 0x7f0d0077;

    public static final int dtpl_klarna_fragment = 0x7f0d0078;

    public static final int dtpl_loading_view = 0x7f0d0079;

    public static final int dtpl_other_payment_method_item = 0x7f0d007a;

    public static final int dtpl_payment_method_item = 0x7f0d007c;

    public static final int dtpl_payment_method_selection_list = 0x7f0d007d;

    /**
     * The same applies to R$menu.dtpl_web_fragment: same name, different ID and resource type.
     */
    public static final int dtpl_web_fragment = 0x7f0d007e;

    public static final int dtpl_widget_placeholder_text_field = 0x7f0d007f;
}
