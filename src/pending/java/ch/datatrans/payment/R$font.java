/*
 * Holds one font resource ID, loadable with ResourcesCompat.getFont(context, id).
 */
package ch.datatrans.payment;

public abstract class R$font {

    public static final int droid_sans_mono = 0x7f090000;
}
