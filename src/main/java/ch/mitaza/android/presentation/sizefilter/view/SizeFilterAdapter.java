/*
 * Binds size filter rows to a RecyclerView with two row kinds: plain section titles and checkable
 * filter entries. The list is set from outside through setDisplayDatas and read back through
 * getDisplayDatas. A click on a filter row flips the checkbox and writes the new state into the
 * row object, so the list always holds the current selection.
 */
package ch.mitaza.android.presentation.sizefilter.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.sizefilter.data.FilterRowDisplayData;

import java.util.List;

public class SizeFilterAdapter extends RecyclerView.Adapter<SizeFilterAdapter.ViewHolder> {

	private static final int TYPE_SECTION_TITLE = 0;
	private static final int TYPE_FILTER = 1;

	private List<FilterRowDisplayData> displayDatas;

	SizeFilterAdapter() {
		// Called before any RecyclerView observes the adapter, since RecyclerView rejects this
		// setting once observers exist; each row's id must be unique for the ids to stay stable.
		setHasStableIds(true);
	}

	List<FilterRowDisplayData> getDisplayDatas() {
		return displayDatas;
	}

	@Override
	public int getItemCount() {
		// A null list counts as empty, so the position-based methods below are never asked about
		// positions while it is null.
		return displayDatas != null ? displayDatas.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return displayDatas.get(position).getId();
	}

	@Override
	public int getItemViewType(int position) {
		return displayDatas.get(position).isSectionTitle() ? TYPE_SECTION_TITLE : TYPE_FILTER;
	}

	void setDisplayDatas(List<FilterRowDisplayData> displayDatas) {
		this.displayDatas = displayDatas;
		// Rebinds every row, because no diff of the old and new lists is computed.
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final FilterRowDisplayData data = displayDatas.get(position);
		final int type = getItemViewType(position);
		if (type == TYPE_SECTION_TITLE) {
			holder.tvTitle.setText(data.getName());
		} else {
			holder.ctvFilter.setText(data.getName());
			holder.ctvFilter.setChecked(data.isChecked());
			// Set on every bind because holders are recycled, so the listener must point at the
			// row now shown; toggling first and then copying the view's state keeps the view and
			// the data in step.
			holder.itemView.setOnClickListener(v -> {
				holder.ctvFilter.toggle();
				data.setChecked(holder.ctvFilter.isChecked());
			});
		}
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		if (viewType == TYPE_SECTION_TITLE) {
			return new ViewHolder(inflater.inflate(R.layout.list_item_size_filter_title, parent, false));
		}
		return new ViewHolder(inflater.inflate(R.layout.list_item_size_filter, parent, false));
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private CheckedTextView ctvFilter;
		private TextView tvTitle;

		/**
		 * Looks up both views whatever layout was inflated; onBindViewHolder only uses the one
		 * that matches the row type.
		 */
		public ViewHolder(View itemView) {
			super(itemView);
			ctvFilter = itemView.findViewById(R.id.checked_text_view);
			tvTitle = itemView.findViewById(R.id.text_view);
		}
	}

}
