/*
 * Row that implements Checkable by passing each call to a CheckedTextView with id
 * android.R.id.text2. That child is found only in onFinishInflate, which runs when this view is
 * inflated from XML. Until then, isChecked returns false and setChecked and toggle do nothing.
 */
package ch.mitaza.android.presentation.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Checkable;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;

import ch.mitaza.android.R;

public class CustomMultipleSelectionItemWidget extends LinearLayout implements Checkable {

    private CheckedTextView checkedTextView;

    public CustomMultipleSelectionItemWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public CustomMultipleSelectionItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomMultipleSelectionItemWidget(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_multiple_selection_layout_resource, this, true);
        setOrientation(HORIZONTAL);
    }

    @Override
    public boolean isChecked() {
        return checkedTextView != null && checkedTextView.isChecked();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Looked up here rather than in init, so the lookup also finds children declared inside
        // this view's XML tag.
        checkedTextView = findViewById(android.R.id.text2);
    }

    @Override
    public void setChecked(boolean b) {
        if(checkedTextView != null) {
            checkedTextView.setChecked(b);
        }
    }

    @Override
    public void toggle() {
        if(checkedTextView != null) {
            // Flips the current state, for example checked becomes unchecked.
            checkedTextView.setChecked(!checkedTextView.isChecked());
        }
    }
}
