// Stand-in for PhoneInputLayout of the phone-field library (com.github.ialokim:android-phone-field,
// not served by Maven Central): the PhoneField laid out with the app's phone_edit_text row (flag
// spinner + phone text field). No number database: the E.164 form is worked out from the text
// alone, numbers without a country code being read as Swiss (+41), the country of the app's
// addresses.
package com.github.ialokim.phonefield;

import android.content.Context;
import android.util.AttributeSet;

import ch.mitaza.android.R;

public class PhoneInputLayout extends PhoneField {

    public PhoneInputLayout(Context context) {
        super(context);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhoneInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.phone_edit_text;
    }

    @Override
    public void updateLayoutAttributes() {
    }

    /** The error shown on the text field, or null. */
    public String getError() {
        CharSequence error = mEditText == null ? null : mEditText.getError();
        return error == null ? null : error.toString();
    }

    /** The text as typed. */
    public String getPhoneNumber() {
        return mEditText == null ? "" : mEditText.getText().toString();
    }

    public void setPhoneNumber(String phoneNumber) {
        if (mEditText != null) {
            mEditText.setText(phoneNumber);
        }
    }

    /** The number in E.164 form, or null when the text is not a phone number. */
    public String getPhoneNumberE164() {
        if (!isValid()) {
            return null;
        }
        String number = getPhoneNumber().replaceAll("[\\s()./-]", "");
        if (number.startsWith("00")) {
            return "+" + number.substring(2);
        }
        if (number.startsWith("+")) {
            return number;
        }
        return "+41" + (number.startsWith("0") ? number.substring(1) : number);
    }
}
