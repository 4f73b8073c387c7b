/*
 * Holds four int constants named after colours; the abstract class has only static fields, so
 * callers read them as R$color.black and so on.
 */
package ch.mitaza.android.ui;

public abstract class R$color {
    public static final int black = 2131099692;
    public static final int checkbox_disabled_red = 2131099714;
    public static final int deindealtheme_color = 2131099750;
    public static final int grey2 = 2131099830;
}
