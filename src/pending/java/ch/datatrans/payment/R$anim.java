/*
 * Holds integer IDs of slide animation resources; each must match the packaged resource table, or
 * a lookup lands on a different or missing resource.
 */
package ch.datatrans.payment;

public abstract class R$anim {

    public static final int dtpl_slide_down = 0x7f01001f;

    public static final int dtpl_slide_left_in = 0x7f010020;

    public static final int dtpl_slide_left_out = 0x7f010021;

    public static final int dtpl_slide_right_in = 0x7f010022;

    public static final int dtpl_slide_right_out = 0x7f010023;

    public static final int dtpl_slide_up = 0x7f010024;
}
