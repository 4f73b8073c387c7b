/*
 * Binds view_address, a merge layout of address-form inputs: a CheckedTextView, seven EditTexts, a
 * Spinner and a PhoneInputLayout. inflate attaches the layout's views directly to the required
 * parent and then binds that parent. bind looks up the ten ids in a fixed order below the root and
 * throws a NullPointerException naming the first missing one.
 */
package ch.mitaza.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.Spinner;

import com.github.ialokim.phonefield.PhoneInputLayout;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ch.mitaza.android.R;

/**
 * Holds the views of view_address (a merge layout). Its root is the parent the layout was
 * inflated into, and every field is non-null once an instance exists.
 */
public final class ViewAddressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CheckedTextView ctvIsDefault;

  @NonNull
  public final EditText etAdditionalAddress;

  @NonNull
  public final EditText etCity;

  @NonNull
  public final EditText etCompany;

  @NonNull
  public final EditText etFirstName;

  @NonNull
  public final EditText etLastName;

  @NonNull
  public final EditText etPostalCode;

  @NonNull
  public final EditText etStreetAddress;

  @NonNull
  public final Spinner spinner;

  /**
   * Comes from the phonefield library; if the view under til_phone has another type, the
   * assignment from the generic lookup throws ClassCastException.
   */
  @NonNull
  public final PhoneInputLayout tilPhone;

  private ViewAddressBinding(@NonNull View rootView, @NonNull CheckedTextView ctvIsDefault, @NonNull EditText etAdditionalAddress, @NonNull EditText etCity, @NonNull EditText etCompany, @NonNull EditText etFirstName, @NonNull EditText etLastName, @NonNull EditText etPostalCode, @NonNull EditText etStreetAddress, @NonNull Spinner spinner, @NonNull PhoneInputLayout tilPhone) {
    this.rootView = rootView;
    this.ctvIsDefault = ctvIsDefault;
    this.etAdditionalAddress = etAdditionalAddress;
    this.etCity = etCity;
    this.etCompany = etCompany;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etPostalCode = etPostalCode;
    this.etStreetAddress = etStreetAddress;
    this.spinner = spinner;
    this.tilPhone = tilPhone;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAddressBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at run time since @NonNull is not enforced; without a parent the merge layout could
    // not be inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the form's views to parent as direct children; the returned view is parent itself and
    // is discarded.
    inflater.inflate(R.layout.view_address, parent);
    // bind searches all of parent, so an earlier child of parent carrying one of these ids, for
    // example et_city, would be returned in place of the newly inflated field.
    return bind(parent);
  }

  @NonNull
  public static ViewAddressBinding bind(@NonNull View rootView) {
    // Lookups start at ctv_is_default and end at til_phone; with all EditTexts present but no
    // Spinner, id is R.id.spinner when the block is left.
    int id;
    missingId: {
      id = R.id.ctv_is_default;
      CheckedTextView ctvIsDefault = ViewBindings.findChildViewById(rootView, id);
      if (ctvIsDefault == null) {
        break missingId;
      }

      id = R.id.et_additional_address;
      EditText etAdditionalAddress = ViewBindings.findChildViewById(rootView, id);
      if (etAdditionalAddress == null) {
        break missingId;
      }

      id = R.id.et_city;
      EditText etCity = ViewBindings.findChildViewById(rootView, id);
      if (etCity == null) {
        break missingId;
      }

      id = R.id.et_company;
      EditText etCompany = ViewBindings.findChildViewById(rootView, id);
      if (etCompany == null) {
        break missingId;
      }

      id = R.id.et_first_name;
      EditText etFirstName = ViewBindings.findChildViewById(rootView, id);
      if (etFirstName == null) {
        break missingId;
      }

      id = R.id.et_last_name;
      EditText etLastName = ViewBindings.findChildViewById(rootView, id);
      if (etLastName == null) {
        break missingId;
      }

      id = R.id.et_postal_code;
      EditText etPostalCode = ViewBindings.findChildViewById(rootView, id);
      if (etPostalCode == null) {
        break missingId;
      }

      id = R.id.et_street_address;
      EditText etStreetAddress = ViewBindings.findChildViewById(rootView, id);
      if (etStreetAddress == null) {
        break missingId;
      }

      id = R.id.spinner;
      Spinner spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.til_phone;
      PhoneInputLayout tilPhone = ViewBindings.findChildViewById(rootView, id);
      if (tilPhone == null) {
        break missingId;
      }

      // rootView is stored uncast, so bind accepts any view type as root, including the parent
      // from inflate.
      return new ViewAddressBinding(rootView, ctvIsDefault, etAdditionalAddress, etCity, etCompany, etFirstName, etLastName, etPostalCode, etStreetAddress, spinner, tilPhone);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
