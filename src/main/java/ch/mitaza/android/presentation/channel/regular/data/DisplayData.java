/*
 * Holds the rows for the regular channel list together with a flag for whether filters apply; the
 * no-argument constructor gives no filters and a null row list, so getAdapterData can return null.
 */
package ch.mitaza.android.presentation.channel.regular.data;

import ch.mitaza.android.presentation.channel.regular.view.ChannelViewListAdapter;

import java.util.List;

public class DisplayData {

    private boolean hasFilters;

    private List<ChannelViewListAdapter.Data> adapterData;

    public DisplayData() {
        this(false, null);
    }

    public DisplayData(boolean hasFilter, List<ChannelViewListAdapter.Data> adapterData) {
        this.hasFilters = hasFilter;
        this.adapterData = adapterData;
    }

    public List<ChannelViewListAdapter.Data> getAdapterData() {
        return adapterData;
    }
}
