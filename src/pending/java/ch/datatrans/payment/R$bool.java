/*
 * Holds the ID of one boolean resource, whose value can vary by device configuration.
 */
package ch.datatrans.payment;

public abstract class R$bool {

    public static final int isTablet = 0x7f050008;
}
