/*
 * Holds dimension resource IDs; getDimensionPixelSize and similar calls convert each one to pixels
 * using the device's screen density.
 */
package ch.datatrans.payment;

public abstract class R$dimen {

    public static final int dtpl_bottom_sheet_min_height = 0x7f0700c3;

    public static final int dtpl_credit_card_dcc_option_unselected_left_right = 0x7f0700c4;

    public static final int dtpl_credit_card_dcc_option_unselected_top_bottom = 0x7f0700c5;
}
