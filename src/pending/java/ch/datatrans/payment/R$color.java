/*
 * Holds color resource IDs, not colors: getColor(int) turns one into an ARGB value, and passing
 * the raw ID where a color is expected gives the wrong shade.
 */
package ch.datatrans.payment;

public abstract class R$color {

    public static final int dtpl_background = 0x7f060094;

    public static final int dtpl_bar_link_color = 0x7f060096;

    public static final int dtpl_bottom_line_text = 0x7f060098;

    public static final int dtpl_bottom_line_text_on_light_background = 0x7f060099;

    public static final int dtpl_scan_guide = 0x7f0600a7;

    public static final int dtpl_web_toolbar_link = 0x7f0600ac;
}
