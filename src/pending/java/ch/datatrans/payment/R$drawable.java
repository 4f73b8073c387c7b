/*
 * Holds integer IDs of drawable resources, including a run of IDs under the dtpl_payment_method_
 * prefix. Each field is a static final compile-time constant, so javac inlines its value into
 * every class that reads it, and changing a value means recompiling those classes too. Values rise
 * in declaration order, and none repeats within this class. Android turns an ID into a Drawable
 * through calls such as ContextCompat.getDrawable.
 */
package ch.datatrans.payment;

public abstract class R$drawable {

    public static final int dtpl_arrow_back = 0x7f0801ed;

    public static final int dtpl_bottom_sheet_background = 0x7f0801ee;

    public static final int dtpl_cursor_color = 0x7f0801f0;

    public static final int dtpl_divider = 0x7f0801f2;

    public static final int dtpl_generic_credit_card = 0x7f0801f3;

    public static final int dtpl_ic_close_24 = 0x7f0801f6;

    public static final int dtpl_ic_lock_24 = 0x7f0801f8;

    /**
     * The suffixes after dtpl_payment_method_ match the resource names exactly. Renaming a
     * resource renames its field: the compiler catches direct references, but not names built as
     * strings for Resources.getIdentifier.
     */
    public static final int dtpl_payment_method_amx = 0x7f0801fc;

    public static final int dtpl_payment_method_bon_boncard = 0x7f0801fd;

    public static final int dtpl_payment_method_bon_gift_card = 0x7f0801fe;

    public static final int dtpl_payment_method_bon_lunch_check = 0x7f0801ff;

    public static final int dtpl_payment_method_bon_sbb_voucher = 0x7f080200;

    public static final int dtpl_payment_method_cup = 0x7f080201;

    public static final int dtpl_payment_method_din = 0x7f080202;

    public static final int dtpl_payment_method_dis = 0x7f080203;

    public static final int dtpl_payment_method_dnk = 0x7f080204;

    public static final int dtpl_payment_method_eca = 0x7f080205;

    public static final int dtpl_payment_method_elo = 0x7f080206;

    public static final int dtpl_payment_method_elv = 0x7f080207;

    public static final int dtpl_payment_method_esy = 0x7f080208;

    public static final int dtpl_payment_method_hip = 0x7f080209;

    public static final int dtpl_payment_method_int = 0x7f08020a;

    public static final int dtpl_payment_method_jcb = 0x7f08020b;

    public static final int dtpl_payment_method_kln = 0x7f08020c;

    public static final int dtpl_payment_method_mau = 0x7f08020d;

    public static final int dtpl_payment_method_mbp = 0x7f08020e;

    public static final int dtpl_payment_method_mfx = 0x7f08020f;

    public static final int dtpl_payment_method_mpx = 0x7f080210;

    public static final int dtpl_payment_method_pap = 0x7f080211;

    public static final int dtpl_payment_method_pay = 0x7f080212;

    public static final int dtpl_payment_method_pef = 0x7f080213;

    public static final int dtpl_payment_method_pfc = 0x7f080214;

    public static final int dtpl_payment_method_plu = 0x7f080215;

    public static final int dtpl_payment_method_psc = 0x7f080216;

    public static final int dtpl_payment_method_rek = 0x7f080217;

    public static final int dtpl_payment_method_sam = 0x7f080218;

    public static final int dtpl_payment_method_scx = 0x7f080219;

    public static final int dtpl_payment_method_swb = 0x7f08021a;

    public static final int dtpl_payment_method_swh = 0x7f08021b;

    public static final int dtpl_payment_method_swp = 0x7f08021c;

    public static final int dtpl_payment_method_twi = 0x7f08021d;

    public static final int dtpl_payment_method_uap = 0x7f08021e;

    public static final int dtpl_payment_method_vis = 0x7f08021f;

    public static final int dtpl_payment_method_vps = 0x7f080220;

    /**
     * dtpl_unknown_card and dtpl_generic_credit_card are separate resources with distinct IDs, so
     * choosing one or the other yields a different drawable.
     */
    public static final int dtpl_unknown_card = 0x7f080224;
}
