/*
 * Card for checkout that shows a table of label/value detail rows, a terms-and-conditions row with
 * a linked text and a checkbox, and an add-product button. Every constructor runs init, which
 * inflates the layout and caches the child views that the public methods use. setDisplayData
 * rebuilds the table on each call and shows or hides the terms row. didAcceptTermsAndConditions
 * reads the checkbox. animateTermsAndConditions flashes the terms row red, for example to draw the
 * eye to an unchecked box.
 */
package ch.mitaza.android.presentation.customviews;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.checkout.confirmation.data.CheckoutConfirmationDisplayData.Detail;
import ch.mitaza.android.presentation.information.AboutAndTermsActivity;
import ch.mitaza.android.presentation.main.view.MainActivity;

import java.util.List;

public class CartCheckoutDetailsView extends CardView {

    private TableLayout tableLayout;
    private TextView tvTermsAndConditions;
    private CheckBox cbTermsAndConditions;
    private LinearLayout llTerms;
    private LinearLayout llFreeShipping;
    private TextView tvFreeShippingTitle;
    private TextView tvFreeShippingSubtitle;

    /**
     * Kept as a single field so the same span instance is reused. A click starts the terms screen
     * from this view's context.
     */
    private final ClickableSpan termsClickableSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            final Intent intent = AboutAndTermsActivity.buildIntentTerms(getContext());
            getContext().startActivity(intent);
        }
    };


    public CartCheckoutDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CartCheckoutDetailsView(Context context) {
        super(context);
        init();
    }

    /**
     * Restarts at the main screen. NEW_TASK with CLEAR_TASK clears the current task so
     * MainActivity becomes its only activity. The View parameter only matches the click-listener
     * signature.
     */
    private void addProduct(View view) {
        Intent pushIntent = MainActivity.buildIntent(getContext(), null, null);
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        pushIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(pushIntent);
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_cart_details, this, true);

        setCardBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.white));
        // Outline shadow colors exist only from API 28. Older devices keep the default shadow
        // color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            setOutlineAmbientShadowColor(ContextCompat.getColor(getContext(), R.color.grey10));
            setOutlineSpotShadowColor(ContextCompat.getColor(getContext(), R.color.grey10));
        }
        setCardElevation(getResources().getDimension(R.dimen.card_elevation));
        // Compat padding reserves room for the shadow inside the card bounds, so content is not
        // drawn over by the shadow.
        setUseCompatPadding(true);
        setRadius(getResources().getDimension(R.dimen.card_corner_radius));

        tableLayout = findViewById(R.id.table_layout);
        tvTermsAndConditions = findViewById(R.id.tv_terms_and_conditions);
        cbTermsAndConditions = findViewById(R.id.cb_terms_and_conditions);
        llTerms = findViewById(R.id.ll_terms_and_conditions);
        llFreeShipping = findViewById(R.id.ll_free_shipping);
        tvFreeShippingTitle = findViewById(R.id.tv_free_shipping_title);
        tvFreeShippingSubtitle = findViewById(R.id.tv_free_shipping_subtitle);

        // Tapping anywhere on the terms row toggles the checkbox, not only the box itself.
        findViewById(R.id.ll_terms_and_conditions)
                .setOnClickListener(view -> cbTermsAndConditions.toggle());

        findViewById(R.id.btn_add_product)
                .setOnClickListener(this::addProduct);

        // The span covers the whole string, from 0 to its length. LinkMovementMethod is what
        // routes taps on the text to the ClickableSpan; without it the link would not respond.
        SpannableString span = new SpannableString(getResources().getString(R.string.accept_terms_and_conditions));
        span.setSpan(termsClickableSpan, 0, span.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvTermsAndConditions.setText(span);
        tvTermsAndConditions.setMovementMethod(new LinkMovementMethod());
    }

    public void animateTermsAndConditions() {
        int colorFrom = ContextCompat.getColor(getContext(), android.R.color.white);
        int colorTo = ContextCompat.getColor(getContext(), R.color.icon_red);
        // Three stops take the color from white to red and back to white, so the row ends where it
        // began. ArgbEvaluator blends each color channel; over 1200 ms, each leg takes about 600
        // ms.
        ValueAnimator colorAnimation = ValueAnimator.ofObject(new ArgbEvaluator(), colorFrom, colorTo, colorFrom);
        colorAnimation.setDuration(1200); // milliseconds
        // Each animation frame gives the blended color as an Integer, which is applied as the row
        // background.
        colorAnimation.addUpdateListener(animator -> llTerms.setBackgroundColor((int) animator.getAnimatedValue()));
        colorAnimation.setStartDelay(200);
        colorAnimation.start();
    }

    /**
     * The checked state lives only in the checkbox, so this stays false until the user ticks it.
     */
    public boolean didAcceptTermsAndConditions() {
        return cbTermsAndConditions.isChecked();
    }

    /**
     * Shows the terms row by default.
     */
    public void setDisplayData(List<Detail> detailList) {
        setDisplayData(detailList, true);
    }

    public void setDisplayData(List<Detail> detailList, boolean showTermsAndConditions) {

        // Clears the old rows first, so repeated calls replace the table instead of appending to
        // it. A null list leaves the table empty.
        tableLayout.removeAllViews();
        if (detailList != null) {
            final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
            RelativeLayout viewTableRow;
            TextView tvLabel;
            TextView tvValue;

            for (Detail detail : detailList) {
                // Inflating with the table as parent but without attaching lets the row's layout
                // params resolve against the table. The row is then added by hand below. The cast
                // requires the row layout's root to be a RelativeLayout.
                viewTableRow = (RelativeLayout) layoutInflater.inflate(R.layout.checkout_details_table_row_layout,
                        tableLayout, false);

                tvLabel = viewTableRow.findViewById(R.id.checkout_details_table_label);
                tvValue = viewTableRow.findViewById(R.id.checkout_details_table_value);

                tvLabel.setText(detail.getLabel().asString(getContext()));
                tvValue.setText(detail.getValue().asString(getContext()));
                // getValueColorRes is a color resource id, resolved to an actual color through
                // ContextCompat.
                tvValue.setTextColor(ContextCompat.getColor(getContext(), detail.getValueColorRes()));

                tableLayout.addView(viewTableRow);
            }
        }

        // GONE removes the terms row from the layout entirely instead of leaving an empty gap.
        llTerms.setVisibility(showTermsAndConditions ? VISIBLE : GONE);

        invalidate();
    }
}
