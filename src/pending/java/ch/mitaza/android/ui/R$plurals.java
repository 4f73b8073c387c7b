/*
 * Three int constants named after plural entries for apply-filter buttons and filter selection;
 * the class has only static fields.
 */
package ch.mitaza.android.ui;

public abstract class R$plurals {
    public static final int btn_apply_filter_main = 2131820545;
    public static final int btn_apply_filter_price = 2131820546;
    public static final int filter_selected = 2131820550;
}
