/*
 * Inflates the view_checkout_success_details merge layout straight into a caller's container and
 * binds its merchant ID, paid amount, saved amount, saved label and transaction number texts.
 * inflate adds the layout's children to parent and then binds against parent itself, so getRoot
 * returns that container rather than a view of the layout's own. bind fails fast with a
 * NullPointerException naming the first missing ID.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

/**
 * Holds the views of view_checkout_success_details (a merge layout). Its root is the parent the layout was
 * inflated into, and every field is non-null once an instance exists.
 */
public final class ViewCheckoutSuccessDetailsBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView tvMerchantId;

  @NonNull
  public final TextView tvPaidAmount;

  @NonNull
  public final TextView tvSavedAmount;

  @NonNull
  public final TextView tvSavedLabel;

  @NonNull
  public final TextView tvTransactionNumber;

  private ViewCheckoutSuccessDetailsBinding(@NonNull View rootView, @NonNull TextView tvMerchantId, @NonNull TextView tvPaidAmount, @NonNull TextView tvSavedAmount, @NonNull TextView tvSavedLabel, @NonNull TextView tvTransactionNumber) {
    this.rootView = rootView;
    this.tvMerchantId = tvMerchantId;
    this.tvPaidAmount = tvPaidAmount;
    this.tvSavedAmount = tvSavedAmount;
    this.tvSavedLabel = tvSavedLabel;
    this.tvTransactionNumber = tvTransactionNumber;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCheckoutSuccessDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A merge layout needs a parent to hold its children, so a null parent is rejected here with a
    // plain message instead of failing inside the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches to parent, which a merge layout requires; calling it twice
    // on one container adds the children twice.
    inflater.inflate(R.layout.view_checkout_success_details, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCheckoutSuccessDetailsBinding bind(@NonNull View rootView) {
    // id tracks the current lookup so the message below names the missing view.
    int id;
    missingId: {
      id = R.id.tv_merchant_id;
      TextView tvMerchantId = ViewBindings.findChildViewById(rootView, id);
      if (tvMerchantId == null) {
        break missingId;
      }

      id = R.id.tv_paid_amount;
      TextView tvPaidAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvPaidAmount == null) {
        break missingId;
      }

      id = R.id.tv_saved_amount;
      TextView tvSavedAmount = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedAmount == null) {
        break missingId;
      }

      id = R.id.tv_saved_label;
      TextView tvSavedLabel = ViewBindings.findChildViewById(rootView, id);
      if (tvSavedLabel == null) {
        break missingId;
      }

      id = R.id.tv_transaction_number;
      TextView tvTransactionNumber = ViewBindings.findChildViewById(rootView, id);
      if (tvTransactionNumber == null) {
        break missingId;
      }

      // No cast: the root is the view passed in, which after inflate is the container.
      return new ViewCheckoutSuccessDetailsBinding(rootView, tvMerchantId, tvPaidAmount, tvSavedAmount, tvSavedLabel, tvTransactionNumber);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
