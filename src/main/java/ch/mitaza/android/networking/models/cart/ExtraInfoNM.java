/*
 * Price summary for a checkout, turned by formatToListPair into display rows for the confirmation
 * screen. The rows come from subtotal, shipping costs, shipping reduction and discount. The two
 * setters let discount and shipping reduction be changed before the rows are built.
 */
package ch.mitaza.android.networking.models.cart;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationDisplayData;
import ch.mitaza.android.ui.UiText;
import ch.mitaza.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExtraInfoNM {
    private float discount;
    private long remainingSeconds;
    private float shippingCosts;
    private float shippingReduction;
    private float subtotal;

    /**
     * Returns null for null input. Otherwise it returns two to four rows in fixed order: subtotal,
     * shipping, then shipping discount and discount when present. For subtotal 50, shipping 0,
     * reduction 0 and discount 5, the result is subtotal, shipping free and discount.
     */
    public static List<CheckoutConfirmationDisplayData.Detail> formatToListPair(ExtraInfoNM extraInfoNM) {
        if (extraInfoNM == null) {
            return null;
        }

        // Capacity 3 is only a starting size; the list grows to four when both discounts are
        // nonzero.
        List<CheckoutConfirmationDisplayData.Detail> result = new ArrayList<>(3);
        result.add(
                new CheckoutConfirmationDisplayData.Detail(
                        new UiText.StringResource(R.string.subtotal),
                        new UiText.DynamicString(StringUtils.formatPrice(extraInfoNM.getSubtotal())),
                        R.color.mitaza_red_new
                )
        );

        // Zero or negative shipping costs show the free-shipping text instead of a price.
        if (extraInfoNM.getShippingCosts() > 0.0F) {
            result.add(
                    new CheckoutConfirmationDisplayData.Detail(
                            new UiText.StringResource(R.string.shipping_costs),
                            new UiText.DynamicString(StringUtils.formatPrice(extraInfoNM.getShippingCosts())),
                            android.R.color.black
                    )
            );
        } else {
            result.add(
                    new CheckoutConfirmationDisplayData.Detail(
                            new UiText.StringResource(R.string.shipping_costs),
                            new UiText.StringResource(R.string.shipping_free),
                            android.R.color.black
                    )
            );
        }

        // Tests for any nonzero value, so a negative reduction is shown as well.
        if (extraInfoNM.getShippingDiscount() != 0.0F) {
            result.add(
                    new CheckoutConfirmationDisplayData.Detail(
                            new UiText.StringResource(R.string.shipping_discount),
                            new UiText.DynamicString(StringUtils.formatPrice(extraInfoNM.getShippingDiscount())),
                            R.color.mitaza_red_new
                    )
            );
        }
        // Same nonzero rule as above, so a discount of exactly 0 adds no row.
        if (extraInfoNM.getDiscount() != 0.0F) {
            result.add(
                    new CheckoutConfirmationDisplayData.Detail(
                            new UiText.StringResource(R.string.discount),
                            new UiText.DynamicString(StringUtils.formatPrice(extraInfoNM.getDiscount())),
                            R.color.black
                    )
            );
        }

        return result;
    }

    @Override
    public String toString() {
        return "ExtraInfoNM{" +
                "subtotal='" + subtotal + '\'' +
                ", shippingCosts='" + shippingCosts + '\'' +
                ", discount='" + discount + '\'' +
                ", remainingSeconds='" + remainingSeconds + '\'' +
                '}';
    }

    /**
     * Private alias of getShippingReduction that reads the same field.
     */
    private float getShippingDiscount() {
        return shippingReduction;
    }

    public float getDiscount() {
        return discount;
    }

    long getRemainingSeconds() {
        return remainingSeconds;
    }

    public float getShippingCosts() {
        return shippingCosts;
    }

    public float getShippingReduction() {
        return shippingReduction;
    }

    public float getSubtotal() {
        return subtotal;
    }

    /**
     * Overrides the parsed discount; it takes effect in rows built afterwards.
     */
    public void setDiscount(float discount) {
        this.discount = discount;
    }

    public void setShippingReduction(float shippingReduction) {
        this.shippingReduction = shippingReduction;
    }
}
