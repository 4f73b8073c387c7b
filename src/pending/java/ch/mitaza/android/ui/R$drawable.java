/*
 * Holds fixed int constants named after icons for filters, radio buttons, select-all, passwords,
 * email, clearing and reset arrows. The abstract class has only static fields.
 */
package ch.mitaza.android.ui;

public abstract class R$drawable {
    public static final int baseline_arrow_forward_24 = 2131230882;
    public static final int ic_clear = 2131231322;
    /**
     * The default and selected constants come in pairs for the radio button and select-all, as do
     * hide and see password.
     */
    public static final int ic_custom_radio_button_default = 2131231325;
    public static final int ic_custom_radio_button_selected = 2131231326;
    public static final int ic_email = 2131231342;
    public static final int ic_filter_button = 2131231345;
    public static final int ic_filter_chevron = 2131231346;
    public static final int ic_hide_password = 2131231351;
    public static final int ic_password = 2131231396;
    public static final int ic_reset_arrow = 2131231403;
    public static final int ic_reset_arrow_big = 2131231404;
    public static final int ic_see_password = 2131231409;
    public static final int ic_select_all_default = 2131231411;
    public static final int ic_select_all_selected = 2131231412;
}
