/*
 * Binds sort options as checkable rows and behaves like a radio group. A click on an unchecked row
 * clears every other row by id and checks that one, then rebinds the list. The chosen state lives
 * in the row objects, which the activity reads on save.
 */
package ch.mitaza.android.presentation.sort.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.sort.data.SortRowDisplayData;

import java.util.List;

class SortAdapter extends RecyclerView.Adapter<SortAdapter.ViewHolder> {

	private List<SortRowDisplayData> displayDatas;

	SortAdapter() {
		// Must be called before the adapter is attached to a RecyclerView; row ids must be unique.
		setHasStableIds(true);
	}

	/**
	 * Matches rows by id, e.g. ids 1, 2, 3 with 2 checked: clicking 3 leaves 1 false, 2 false and
	 * 3 true. It rebinds all rows because the old and new checked rows may be anywhere in the
	 * list.
	 */
	private void setChecked(SortRowDisplayData displayData) {
		for (SortRowDisplayData data : displayDatas) {
			data.setChecked(data.getId() == displayData.getId());
		}
		notifyDataSetChanged();
	}

	List<SortRowDisplayData> getDisplayDatas() {
		return displayDatas;
	}

	@Override
	public int getItemCount() {
		return displayDatas != null ? displayDatas.size() : 0;
	}

	@Override
	public long getItemId(int position) {
		return displayDatas.get(position).getId();
	}

	void setDisplayDatas(List<SortRowDisplayData> displayDatas) {
		this.displayDatas = displayDatas;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		final SortRowDisplayData data = displayDatas.get(position);
		holder.ctvFilter.setText(data.getName());
		holder.ctvFilter.setChecked(data.isChecked());
		holder.itemView.setOnClickListener(v -> {
			// A click on the row that is already checked does nothing, so the user cannot clear
			// the selection altogether.
			if (!data.isChecked()) setChecked(data);
		});
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		return new ViewHolder(inflater.inflate(R.layout.list_item_checked, parent, false));
	}

	public class ViewHolder extends RecyclerView.ViewHolder {

		private CheckedTextView ctvFilter;

		public ViewHolder(View itemView) {
			super(itemView);
			ctvFilter = itemView.findViewById(R.id.checked_text_view);
		}
	}

}
