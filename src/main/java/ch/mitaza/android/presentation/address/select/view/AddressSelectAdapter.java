/*
 * Adapter that shows address rows and forwards two kinds of taps to callbacks given at
 * construction. setAddresses replaces the list and rebinds every row. After the addresses it adds
 * one invisible trailing row that has no id. Row ids come from the address ids because stable ids
 * are turned on.
 */
package ch.mitaza.android.presentation.address.select.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.address.select.data.AddressDisplayData;

import java.util.List;

/**
 * Both callbacks use the OnAddressSelected interface; either one may be null, and then those taps
 * are ignored.
 */
class AddressSelectAdapter extends RecyclerView.Adapter<AddressSelectAdapter.ViewHolder> {
    private OnAddressSelected onClickListener;
    private OnAddressSelected onRightButtonClickListener;
    private List<AddressDisplayData> addresses;

    AddressSelectAdapter(OnAddressSelected onClickListener, OnAddressSelected onRightButtonClickListener) {
        this.onClickListener = onClickListener;
        this.onRightButtonClickListener = onRightButtonClickListener;
        // With stable ids, RecyclerView expects getItemId to give each address a distinct id, so
        // two addresses with the same id would confuse row reuse.
        setHasStableIds(true);
    }

    private void onClick(AddressDisplayData addressDisplayData) {
        if (onClickListener != null) {
            onClickListener.onAddressSelected(addressDisplayData);
        }
    }

    private void onRightButtonClick(AddressDisplayData addressDisplayData) {
        if (onRightButtonClickListener != null) {
            onRightButtonClickListener.onAddressSelected(addressDisplayData);
        }
    }

    @Override
    public int getItemCount() {
        int count = 0;
        if (addresses != null) {
            count = addresses.size();
        }
        // one extra item is always appended after the addresses
        return count + 1;
    }

    @Override
    public long getItemId(int position) {
        // Positions past the list, which means the trailing row, return NO_ID; with three
        // addresses, position 3 is that row.
        if (addresses != null && position < addresses.size()) {
            return addresses.get(position).getId();
        }
        return RecyclerView.NO_ID;
    }

    void setAddresses(List<AddressDisplayData> addresses) {
        // Keeps the caller's list reference and rebinds all rows; notifyDataSetChanged gives no
        // per-item animations.
        this.addresses = addresses;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Positions 0 to size minus 1 show addresses, and the trailing row falls through to the
        // else branch.
        if (addresses != null && position < addresses.size()) {
            AddressDisplayData adresseDisplayData = addresses.get(position);
            // Reset here because a recycled holder may last have shown the invisible trailing row.
            holder.itemView.setVisibility(View.VISIBLE);
            holder.tvName.setText(adresseDisplayData.getName());
            holder.tvStreet.setText(adresseDisplayData.getStreet());
            holder.tvCity.setText(adresseDisplayData.getCity());
            holder.tvDefault.setVisibility(adresseDisplayData.isDefault()
                    ? View.VISIBLE
                    : View.GONE);
            // The listeners capture this row's item, so the callback gets the data bound here
            // rather than looking it up by position.
            holder.itemView.setOnClickListener(view -> onClick(adresseDisplayData));
            holder.button.setOnClickListener(view -> onRightButtonClick(adresseDisplayData));
            if (adresseDisplayData.getHasCoordinates()) {
                holder.ivHasExactLocation.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the icon's space in the layout.
                holder.ivHasExactLocation.setVisibility(View.INVISIBLE);
            }
        } else {
            // The trailing row keeps its space but shows nothing.
            holder.itemView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row, the trailing one included, uses the same layout.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_checkout_address, parent, false);
        return new ViewHolder(v);
    }

    interface OnAddressSelected {
        void onAddressSelected(AddressDisplayData addressDisplayData);
    }

    /**
     * Looks up its views once, so binding needs no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvStreet;
        private final TextView tvCity;
        private final TextView tvDefault;
        private final ImageButton button;
        private final ImageView ivHasExactLocation;

        public ViewHolder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tv_name);
            tvStreet = itemView.findViewById(R.id.tv_street);
            tvCity = itemView.findViewById(R.id.tv_city);
            tvDefault = itemView.findViewById(R.id.tv_default);
            button =itemView.findViewById(R.id.button);
            ivHasExactLocation = itemView.findViewById(R.id.iv_has_exact_location);
        }
    }
}
