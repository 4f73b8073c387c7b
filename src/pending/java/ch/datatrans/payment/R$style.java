/*
 * Holds one theme style ID, usable with setTheme or a ContextThemeWrapper.
 */
package ch.datatrans.payment;

public abstract class R$style {

    public static final int DTPLWebFragmentTheme = 0x7f140129;
}
