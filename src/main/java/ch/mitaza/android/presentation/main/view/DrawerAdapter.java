/*
 * Renders the drawer's item list in a RecyclerView, using each item's type constant as the view
 * type. onCreateViewHolder inflates the layout for that type and onBindViewHolder fills only the
 * views that layout has. Row clicks and language spinner changes go to a single DrawerCallback,
 * which may be set after construction; until it is set, events are dropped. The list is held by
 * reference and is not copied in this class.
 */
package ch.mitaza.android.presentation.main.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.dagger.modules.GlideApp;
import ch.mitaza.android.presentation.main.data.DrawerListItem;

import com.newrelic.agent.android.NewRelic;

import java.util.List;

import timber.log.Timber;

class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {

    private List<DrawerListItem> items;
    private DrawerCallback drawerCallback;

    DrawerAdapter(List<DrawerListItem> items) {
        this.items = items;
    }

    private void onItemClick(DrawerListItem item) {
        if (drawerCallback != null) {
            drawerCallback.onDrawerItemClick(item);
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    @Override
    public void onBindViewHolder(final DrawerViewHolder holder, int position) {
        final DrawerListItem item = items.get(position);
        switch (item.getType()) {

            case DrawerListItem.HEADER_ITEM:
                // An image resource of 0 means no image, so the view is hidden; otherwise Glide
                // loads the resource into it.
                if (item.getImageResource() != 0) {
                    holder.imageView.setVisibility(View.VISIBLE);

                    GlideApp.with(holder.imageView)
                        .load(item.getImageResource())
                        .into(holder.imageView);

                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                break;

            case DrawerListItem.REGULAR_ITEM:
                // Unlike the header, the regular row sets the drawable directly. Visibility is set
                // in both branches because recycled holders keep their previous state.
                if (item.getImageResource() != 0) {
                    holder.imageView.setVisibility(View.VISIBLE);
                    holder.imageView.setImageResource(item.getImageResource());
                } else {
                    holder.imageView.setVisibility(View.GONE);
                }
                holder.tvTitle.setText(item.getTitle());
                // Only the item with id 6 is bolded. The else branch resets the typeface so that a
                // recycled holder that showed that item does not stay bold.
                if (item.getId() == 6) {
                    holder.tvTitle.setTypeface(holder.tvTitle.getTypeface(), Typeface.BOLD);
                } else {
                    holder.tvTitle.setTypeface(Typeface.create(holder.tvTitle.getTypeface(), Typeface.NORMAL));
                }
                holder.tvSubTitle.setText(item.getSubTitle());
                // A null subtitle hides its text view instead of leaving an empty line.
                holder.tvSubTitle.setVisibility(item.getSubTitle() != null ? View.VISIBLE : View.GONE);
                holder.itemView.setOnClickListener(v -> onItemClick(item));
                // The row view takes the item's resourceId as its view id. The click listener
                // closes over this item and replaces any listener from earlier binds.
                holder.itemView.setId(item.getResourceId());
                break;

            case DrawerListItem.DIVIDER_ITEM:
                break;

            case DrawerListItem.SPINNER_ITEM:
                Context context = holder.itemView.getContext();
                Timber.d("Language spinner: %s", item.getSpinnerItems());
                // The spinner contents are logged and sent to New Relic as an attribute on each
                // bind; getSpinnerItems must be non-null here.
                NewRelic.setAttribute("Language spinner", item.getSpinnerItems().toString());
                ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(context, R.layout.drawer_layout_spinner_dropdown_item, item.getSpinnerItems());
                spinnerArrayAdapter.setDropDownViewResource(R.layout.drawer_layout_spinner_item);
                holder.spinner.setAdapter(spinnerArrayAdapter);
                // The selection is applied before the listener is attached, and the listener still
                // compares against the stored index. So only a position different from the item's
                // current selection reaches onSpinnerItemSelected; picking the same entry again
                // does nothing.
                holder.spinner.setSelection(item.getSelectedSpinnerItem());
                holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        if (drawerCallback != null && item.getSelectedSpinnerItem() != position) {
                            drawerCallback.onSpinnerItemSelected(position);
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                break;

            case DrawerListItem.CUSTOMER_SERVICE_ITEM:
                holder.tvLabel.setText(R.string.customer_service);
                // The title is the HTML built by createCustomerCare; LinkMovementMethod makes its
                // tel: link tappable.
                holder.tvTitle.setText(Html.fromHtml(item.getTitle()));
                holder.tvTitle.setMovementMethod(LinkMovementMethod.getInstance());
                holder.tvSubTitle.setText(item.getSubTitle());
                break;

            case DrawerListItem.VERSION_ITEM:
                // The version row shows fixed text; the item itself carries no title.
                holder.tvTitle.setText("7.16.1 - 604465");
                break;
        }
    }

    @Override
    public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // An unknown view type leaves view null, and that null is passed on to the holder.
        switch (viewType) {

            case DrawerListItem.HEADER_ITEM:
                view = layoutInflater.inflate(R.layout.drawer_header_item, parent, false);
                break;

            case DrawerListItem.REGULAR_ITEM:
                view = layoutInflater.inflate(R.layout.drawer_regular_item, parent, false);
                break;

            case DrawerListItem.DIVIDER_ITEM:
                view = layoutInflater.inflate(R.layout.drawer_divider_item, parent, false);
                break;

            case DrawerListItem.SPINNER_ITEM:
                view = layoutInflater.inflate(R.layout.drawer_spinner_item, parent, false);
                break;

            case DrawerListItem.CUSTOMER_SERVICE_ITEM:
                view = layoutInflater.inflate(R.layout.drawer_customer_care, parent, false);
                break;

            case DrawerListItem.VERSION_ITEM:
                view = layoutInflater.inflate(R.layout.drawer_version, parent, false);
                break;
        }
        return new DrawerViewHolder(view);
    }

    void setDrawerCallback(DrawerCallback drawerCallback) {
        this.drawerCallback = drawerCallback;
    }

    static class DrawerViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;
        private TextView tvLabel;
        private TextView tvTitle;
        private TextView tvSubTitle;
        private Spinner spinner;

        /**
         * Every holder looks up all five ids, and views missing from the inflated layout stay
         * null. onBindViewHolder must therefore only touch the views that the type's layout
         * provides.
         */
        DrawerViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.image_view);
            tvLabel = view.findViewById(R.id.tv_label);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubTitle = view.findViewById(R.id.tv_subtitle);
            spinner = view.findViewById(R.id.spinner);
        }

    }

    /**
     * Receives regular-row clicks with the clicked item, and spinner changes with the newly chosen
     * index.
     */
    interface DrawerCallback {

        void onDrawerItemClick(DrawerListItem item);

        void onSpinnerItemSelected(int position);

    }

}
