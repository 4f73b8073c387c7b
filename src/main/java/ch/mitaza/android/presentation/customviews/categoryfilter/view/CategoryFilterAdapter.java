/*
 * Shows a flat list of category filters in a RecyclerView, each row a checkable text. Collapsed
 * entries use one row layout and the rest another; the text comes from the entry's name, red when
 * the filter is applied and black otherwise, and the check mark follows the selected flag.
 * Clicking a row hands its entry to the callback given at construction, and setFilters replaces
 * the list and redraws every row.
 */
package ch.mitaza.android.presentation.customviews.categoryfilter.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.annotation.MainThread;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.CategoryFilterDisplayData;

import java.util.ArrayList;
import java.util.List;

public class CategoryFilterAdapter extends RecyclerView.Adapter<CategoryFilterAdapter.ViewHolder> {

    private List<CategoryFilterDisplayData> filters;
    private OnFilterClick onFilterClick;

    CategoryFilterAdapter(OnFilterClick onFilterClick) {
        this.onFilterClick = onFilterClick;
        this.filters = new ArrayList<>();
        // Stable ids come from each entry's id, so ids must be unique within a list for rows to be
        // matched correctly.
        setHasStableIds(true);
    }

    @Override
    public int getItemCount() {
        return filters != null ? filters.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        return filters.get(position).getId();
    }

    @Override
    public int getItemViewType(int position) {
        // 0 selects the collapsed layout in onCreateViewHolder and 1 the normal one; both methods
        // must use the same mapping.
        return filters.get(position).isCollapsed() ? 0 : 1;
    }

    /**
     * Set new filter data and notify that data has changed.
     *
     * @param filters The filter data.
     */
    @MainThread
    public void setFilters(List<CategoryFilterDisplayData> filters) {
        // Keeps a reference to the given list rather than a copy.
        this.filters = filters;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(CategoryFilterAdapter.ViewHolder holder, int position) {
        final CategoryFilterDisplayData displayData = filters.get(position);
        final Context context = holder.itemView.getContext();
        holder.checkedTextView.setText(displayData.getName().asString(context));
        holder.checkedTextView.setTextColor(displayData.isApplied() ?
                ContextCompat.getColor(context, R.color.dein_deal_red) :
                ContextCompat.getColor(context, R.color.Black));
        holder.checkedTextView.setChecked(displayData.isSelected());
        // A fresh listener is set on each bind so a recycled row reports the entry it currently
        // shows.
        holder.itemView.setOnClickListener(view -> onFilterClick.onFilterClick(displayData));
    }

    @Override
    public CategoryFilterAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.list_item_category_filter_collapsed, parent, false);
            return new ViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.list_item_category_filter, parent, false);
            return new ViewHolder(view);
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private CheckedTextView checkedTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            // Both row layouts must contain a CheckedTextView with this id.
            checkedTextView = itemView.findViewById(R.id.checked_text_view);
        }
    }

    public interface OnFilterClick {

        void onFilterClick(CategoryFilterDisplayData filterData);
    }
}
