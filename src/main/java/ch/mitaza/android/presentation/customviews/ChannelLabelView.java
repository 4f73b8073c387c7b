/*
 * Label that shows optional text and an optional icon, and hides itself when it has neither. init
 * reads an optional text size from the view's attributes. When that size is set, init applies it
 * in pixels and sets the bottom padding to the size divided by 2.5, for example 30 px gives 12 px
 * of padding.
 */
package ch.mitaza.android.presentation.customviews;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ch.mitaza.android.R;
import ch.mitaza.android.networking.models.data.IncludesNM;

public class ChannelLabelView extends RelativeLayout {

    private TextView textView;
    private ImageView imageView;

    public ChannelLabelView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ChannelLabelView(Context context) {
        super(context);
        init(null);
    }

    private void init(@Nullable AttributeSet attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.view_channel_label, this, true);

        // 0 means no size was given, and the layout's own text size is kept.
        float textSize = 0;

        // The one-argument constructor passes null attrs. In that case no attribute is found and
        // the read below returns its default of 0.
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.ChannelLabelView, 0, 0);

        try {
            // first attribute of the ChannelLabelView styleable: text size in pixels
            textSize = a.getDimensionPixelSize(0, 0);
        } finally {
            // recycle sits in finally so the TypedArray is returned even if reading fails.
            a.recycle();
        }

        textView = findViewById(R.id.text_view);
        imageView = findViewById(R.id.image_view);

        if (textSize > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            textView.setPadding(textView.getPaddingLeft(), textView.getPaddingTop(), textView.getPaddingRight(), (int) (textSize / 2.5f));
        }
    }

    public void setData(IncludesNM channelLabelNM) {
        // Shown when there is an icon or a non-empty label. A null object, or one with no icon and
        // an empty label, hides the view.
        if (channelLabelNM != null && (channelLabelNM.getIcon() != null || !TextUtils.isEmpty(channelLabelNM.getLabel()))) {
            setVisibility(VISIBLE);
            if (channelLabelNM.getLabel() != null) {
                textView.setText(channelLabelNM.getLabel());
            }
            if (channelLabelNM.getIcon() != null) {
                // The icon value supplies its own drawable resource id.
                imageView.setImageResource(channelLabelNM.getIcon().getDrawableRes());
            }
        } else {
            setVisibility(GONE);
        }

    }
}
