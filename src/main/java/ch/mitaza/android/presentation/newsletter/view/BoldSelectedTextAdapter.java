/*
 * Spinner adapter that draws the currently selected entry of the linked spinner in bold and every
 * other drop-down row in normal weight. It checks the spinner's selection again each time a row is
 * built.
 */
package ch.mitaza.android.presentation.newsletter.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.List;

public final class BoldSelectedTextAdapter extends ArrayAdapter<String> {

    private Spinner mSpinner;

    public BoldSelectedTextAdapter(Context context, int resource, List<String> objects, Spinner spinner) {
        super(context, resource, objects);
        mSpinner = spinner;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        View view = super.getDropDownView(position, convertView, parent);
        TextView textView = ((TextView) view);
        // Pads the label with trailing spaces to widen the row. The base call resets the text from
        // the item on every call, so the padding does not pile up on recycled rows.
        textView.setText(textView.getText().toString() + "     ");
        // With no spinner attached, every row is drawn in normal weight.
        if (mSpinner != null && mSpinner.getSelectedItemPosition() == position) {
            textView.setTypeface(null, Typeface.BOLD);
        } else {
            // The normal weight must be set explicitly because a recycled row may still carry bold
            // from an earlier position.
            textView.setTypeface(null, Typeface.NORMAL);
        }
        return view;
    }
}
