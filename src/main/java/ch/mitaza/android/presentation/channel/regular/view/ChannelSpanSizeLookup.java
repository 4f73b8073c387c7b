/*
 * Makes free-shipping, subscribe, filter and banner rows (view types 0, 3, 5, 8) take two grid
 * spans and every other row one, reading each row's type from the fragment's adapter, so these
 * numbers must match ChannelViewListAdapter's types.
 */
package ch.mitaza.android.presentation.channel.regular.view;

import androidx.recyclerview.widget.GridLayoutManager;

class ChannelSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {

    final ChannelViewFragment fragment;

    ChannelSpanSizeLookup(ChannelViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        switch (fragment.adapter.getItemViewType(position)) {
            case 0:
            case 3:
            case 5:
            case 8:
                return 2;
            default:
                return 1;
        }
    }
}
