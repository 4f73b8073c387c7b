// Stand-in for the phone-field library (com.github.ialokim:android-phone-field, not served by
// Maven Central): a row holding a country spinner and a phone-number text field, laid out by the
// subclass's layout. Validity is checked by form only (an international number has 7 to 15
// digits, E.164); no number database is shipped with it.
package com.github.ialokim.phonefield;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.regex.Pattern;

public abstract class PhoneField extends LinearLayout {

    private static final Pattern SEPARATORS = Pattern.compile("[\\s()./-]");
    private static final Pattern NUMBER = Pattern.compile("\\+?[0-9]{7,15}");

    protected EditText mEditText;

    public PhoneField(Context context) {
        this(context, null, 0);
    }

    public PhoneField(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhoneField(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, getLayoutResId(), this);
        mEditText = findFirstEditText(this);
        updateLayoutAttributes();
    }

    /** The layout holding the spinner and the text field. */
    public abstract int getLayoutResId();

    /** Lets the subclass adjust the inflated views. */
    public abstract void updateLayoutAttributes();

    public EditText getEditText() {
        return mEditText;
    }

    private String getRawInput() {
        return mEditText == null ? "" : mEditText.getText().toString();
    }

    /** True when the typed text has the form of a phone number. */
    public boolean isValid() {
        String number = SEPARATORS.matcher(getRawInput()).replaceAll("");
        if (number.startsWith("00")) {
            number = "+" + number.substring(2);
        }
        return NUMBER.matcher(number).matches();
    }

    public void setError(String error) {
        if (mEditText != null) {
            mEditText.setError(error);
        }
    }

    public void setHint(int resId) {
        if (mEditText != null) {
            mEditText.setHint(resId);
        }
    }

    private static EditText findFirstEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) {
                return (EditText) child;
            }
            if (child instanceof ViewGroup) {
                EditText found = findFirstEditText((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
