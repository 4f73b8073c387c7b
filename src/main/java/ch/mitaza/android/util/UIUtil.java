/*
 * Finds the first TextView child of a Toolbar, sets the given title on it and turns it into a
 * focused marquee that scrolls a long title once.
 */
package ch.mitaza.android.util;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

public abstract class UIUtil
{
    public static void fixToolbarTextView(Toolbar toolbar, String toolbarTitle) {
        for(int i = 0; i<toolbar.getChildCount(); i++)
        {
            View view = toolbar.getChildAt(i);

            if(view instanceof TextView)
            {
                TextView textView = (TextView) view;
                textView.setText(toolbarTitle);
                textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                textView.setMarqueeRepeatLimit(1);

                // A marquee animates only on a focused or selected view, so focus is requested.
                // Only the first TextView is changed.
                textView.setFocusable(true);
                textView.setFocusableInTouchMode(true);
                textView.requestFocus();
                break;
            }
        }
    }
}
