/*
 * Validation helpers for forms. The card expiry and Luhn card-number checks return booleans. The
 * email and password checks return a UiText error, or null when the input passes, and the Context
 * overload of checkPassword resolves that UiText to a String.
 */
package ch.mitaza.android.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import ch.mitaza.android.R;
import ch.mitaza.android.ui.UiText;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Pattern;

/**
 * Form utilities method to make form validation easier
 */
public abstract class FormUtils
{
    /**
     * Allows letters in any script, hyphens and spaces only; checkName trims first, so
     * "Anne-Marie" passes and "R2" fails.
     */
    private static Pattern NAME_PATTERN = Pattern.compile("[\\p{L}- ]+");

    /**
     * Verify if the given credit card expiration date is valid
     *
     * @param expirationDate expiration date in MMyy format
     * @return If it is valid
     */
    public static boolean checkCardExpiration(String expirationDate)
    {
        if (TextUtils.isEmpty(expirationDate))
        {
            // An empty or null date counts as valid, so this check alone does not reject a missing
            // date.
            return true;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("MMyy");
        // Non-lenient parsing makes a month such as 13 throw ParseException instead of rolling
        // into the next year.
        sdf.setLenient(false);
        Date expiryDate;
        try
        {
            expiryDate = sdf.parse(expirationDate);
            if (expiryDate == null)
            {
                return false;
            }
        }
        catch (ParseException pe)
        {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        // Day 0 rolls back to the last day of the previous month. A date in MMyy parses as the
        // first of that month, so it stays after this cutoff throughout its month and fails from
        // the next month on.
        cal.set(Calendar.DAY_OF_MONTH, 0);

        Date dateNow = cal.getTime();
        return expiryDate.after(dateNow);
    }

    /**
     * Verify if the given credit card number is valid
     *
     * @param cardNumber credit card to be verified
     * @return true if the card number is made of digits and passes the Luhn check, false otherwise
     */
    public static boolean checkCardNumber(String cardNumber)
    {
        // This also rejects the empty string; a null cardNumber throws here.
        if (!cardNumber.matches("\\d+"))
        {
            return false;
        }

        // This is the Luhn check: from the rightmost digit, every second digit is doubled and
        // reduced by 9 when over 9. For example, 79927398713 sums to 70, so it is valid.
        boolean isEven = false;
        int sum = 0;
        for (int i = cardNumber.length() - 1; i >= 0; --i)
        {
            int digit = Integer.parseInt(cardNumber.substring(i, i + 1));
            if (isEven)
            {
                digit *= 2;
                if (digit > 9)
                {
                    digit -= 9;
                }
            }
            sum += digit;
            isEven = !isEven;
        }
        return (sum % 10) == 0;
    }

    /**
     * The empty-field error takes priority over the format error, and null means the email is
     * valid.
     */
    public static UiText checkEmail(String email)
    {
        if (TextUtils.isEmpty(email))
        {
            return new UiText.StringResource(R.string.empty_field_error_message);

        }
        else if (!isEmailValid(email))
        {
            return new UiText.StringResource(R.string.invalid_email_label);
        }
        return null;
    }

    public static boolean checkName(String name)
    {
        return NAME_PATTERN.matcher(name.trim()).matches();
    }

    public static String checkPassword(Context context, String password)
    {
        UiText passwordString = checkPassword(password);
        
        return passwordString == null ? null : passwordString.asString(context);
    }

    private static boolean isEmailValid(String emailInput)
    {
        return Patterns.EMAIL_ADDRESS.matcher(emailInput.trim()).matches();
    }

    private static boolean isPasswordValid(String password)
    {
        // The length must be more than five characters, so six is the minimum.
        return password != null && password.length() > 5;
    }

    public static UiText checkPassword(String password)
    {
        if (TextUtils.isEmpty(password))
        {
            return new UiText.StringResource(R.string.empty_field_error_message);
        }
        
        else if (!isPasswordValid(password))
        {
            return new UiText.StringResource(R.string.invalid_password_label);
        }
        return null;
    }
}
