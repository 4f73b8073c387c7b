/*
 * Sets an EditText's maximum length. It replaces the first existing LengthFilter in place or
 * appends a new one, and keeps the other input filters in their order.
 */
package ch.mitaza.android.util;

import android.text.InputFilter;
import android.widget.EditText;

public abstract class TextViewUtils
{
    public static void setMaxLength(EditText editText, int maxLength)
    {

        InputFilter.LengthFilter fl = new InputFilter.LengthFilter(maxLength);
        InputFilter[] inputFilters = editText.getFilters();
        if (inputFilters != null)
        {
            boolean found = false;
            for (int i = 0; i < inputFilters.length; i++)
            {
                if (inputFilters[i] instanceof InputFilter.LengthFilter)
                {
                    // Only the first LengthFilter is replaced; the break leaves any later ones
                    // untouched.
                    inputFilters[i] = fl;
                    found = true;
                    break;
                }
            }
            if (!found)
            {
                // With two existing filters, for example, this makes a three-slot array with the
                // new LengthFilter last.
                InputFilter[] newInputFilters = new InputFilter[inputFilters.length + 1];
                System.arraycopy(inputFilters, 0, newInputFilters, 0, inputFilters.length);
                newInputFilters[inputFilters.length] = fl;
                editText.setFilters(newInputFilters);
            }
            else
            {
                // The edited array is passed back through setFilters rather than relying on the
                // in-place change alone.
                editText.setFilters(inputFilters);
            }
        }
        else
        {
            editText.setFilters(new InputFilter[]{fl});
        }
    }
}
