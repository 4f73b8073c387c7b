/*
 * Shows a Material Snackbar with a minimum height and text sizes taken from dimension resources.
 * Builder collects the context, anchor view, message and length, and build copies every builder
 * field into a new SnackBarUtils. showSnackBar then creates, styles and shows the Snackbar. The
 * builder only sets the view, text label and length, so the action label, listener and labelInt
 * keep their default values.
 */
package ch.mitaza.android.util;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import ch.mitaza.android.R;

import com.google.android.material.snackbar.Snackbar;

public class SnackBarUtils
{
    private Context mContext;

    private String             label;
    private int                labelInt;
    private int                length;
    private String             actionLabel;
    private View.OnClickListener onClickListener;
    private int                actionLabelResourceColor;
    private View               view;

    private SnackBarUtils(Builder builder)
    {
        mContext = builder.mContext;
        view = builder.view;
        label = builder.label;
        labelInt = builder.labelInt;
        length = builder.length;
        actionLabel = builder.actionLabel;
        onClickListener = builder.onClickListener;
        actionLabelResourceColor = builder.actionLabelResourceColor;
    }



    /**
     * Creates and shows the Snackbar with fixed height and text sizes
     */
    public void showSnackBar()
    {
        final Snackbar snackbar;
        // A non-null String label wins; otherwise labelInt is used as a string resource id.
        if(label!=null)
        {
            snackbar = Snackbar.make(this.view, label, length);
        }
        else
        {
            snackbar = Snackbar.make(this.view, labelInt, length);
        }
        // The action is attached only when both the label and the listener are present.
        if (actionLabel != null && onClickListener != null)
        {
            snackbar.setAction(actionLabel, onClickListener);
        }
        // Zero means no color is set. The builder defaults to Color.RED, so the action color is
        // applied unless it is set to 0.
        if (actionLabelResourceColor != 0)
        {
            snackbar.setActionTextColor(actionLabelResourceColor);
        }
        View snackBarView = snackbar.getView();

        // set snackbar minimum height
        snackBarView.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.wishlist_deal_image_width_size));

        // The null checks skip restyling when the Snackbar layout has no view with this id.
        TextView snackBarText = (TextView) snackBarView.findViewById(R.id.snackbar_text);

        if (snackBarText != null)
        {
            // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels; the
            // default sp unit would scale the size a second time.
            snackBarText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen
                .snackbar_info_text_size));
        }

        TextView snackBarAction = (TextView) snackBarView.findViewById(R.id.snackbar_action);

        if (snackBarAction != null)
        {
            snackBarAction.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(R.dimen
                .snackbar_action_text_size));
        }

        snackbar.show();
    }

    public static class Builder
    {
        private Context            mContext;
        
        private String             label;
        private int                labelInt;
        private View               view;
        private int                length;
        private String             actionLabel;
        private View.OnClickListener onClickListener;
        /**
         * This is the default action text color, checked against zero in showSnackBar.
         */
        private int                actionLabelResourceColor = Color.RED;

        /**
         *
         * @param context for resources
         * @param view given to Snackbar build method
         * @param label Snackbar message
         * @param length one of the Snackbar's predefined values
         */
        public Builder(Context context, View view, String label, int length)
        {
            mContext = context;
            
            this.view = view;
            this.label = label;
            this.length = length;
        }

        public SnackBarUtils build()
        {
            return new SnackBarUtils(this);
        }
    }
}
