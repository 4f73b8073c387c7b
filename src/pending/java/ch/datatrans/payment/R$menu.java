/*
 * Holds menu resource IDs for MenuInflater.inflate; two names repeat R$layout fields but carry
 * different values.
 */
package ch.datatrans.payment;

public abstract class R$menu {

    public static final int dtpl_credit_card_date_cvv_menu = 0x7f0f0002;

    public static final int dtpl_credit_card_number_fragment = 0x7f0f0003;

    public static final int dtpl_payment_method_selection_fragment = 0x7f0f0004;

    public static final int dtpl_web_fragment = 0x7f0f0005;
}
