/*
 * Cart summary row showing the article count with a plural label, the full price struck through,
 * and the discounted price. init inflates the layout and styles it once. setSummary only fills in
 * the texts.
 */
package ch.mitaza.android.presentation.customviews;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ch.mitaza.android.R;

public class CartCheckoutSummaryView extends RelativeLayout {

    private TextView tvTotal;
    private TextView tvTotalLabel;
    private TextView tvPriceFull;
    private TextView tvPriceDiscounted;

    public CartCheckoutSummaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartCheckoutSummaryView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cart_summary, this, true);
        tvTotal = findViewById(R.id.tv_total);
        tvTotalLabel = findViewById(R.id.tv_total_label);
        tvPriceFull = findViewById(R.id.tv_price_full);
        tvPriceDiscounted = findViewById(R.id.tv_price_discounted);
        // OR-ing the flag adds the strike-through and keeps any paint flags already set.
        tvPriceFull.setPaintFlags(tvPriceFull.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        setBackgroundColor(Color.WHITE);
    }

    public void setSummary(int totalArticles, String fullPrice, String discountedPrice) {
        tvTotal.setText(String.valueOf(totalArticles));
        // The plural form is picked from the count, for example 1 selects the "one" form and 3 the
        // "other" form in English. No format arguments are passed, because the number itself is
        // shown separately in tvTotal.
        tvTotalLabel.setText(getResources().getQuantityString(R.plurals.number_of_articles_label, totalArticles));
        tvPriceFull.setText(fullPrice);
        tvPriceDiscounted.setText(discountedPrice);
    }
}
