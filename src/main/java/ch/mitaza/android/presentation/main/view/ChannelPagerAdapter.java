/*
 * Supplies a ViewPager with one fragment per channel and uses each channel's label as the page
 * title. Embedded channels get a web-view fragment and every other type gets a native channel
 * fragment. The channel list is held as given, so page positions map directly to list indices.
 */
package ch.mitaza.android.presentation.main.view;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewFragment;
import ch.mitaza.android.presentation.channel.regular.view.ChannelWebViewFragment;

import java.util.List;

import timber.log.Timber;

/**
 * PagerAdapter showing one fragment per channel.
 */
class ChannelPagerAdapter extends FragmentStatePagerAdapter {

    private final List<Channel> channels;

    /**
     * Instantiates a new Channel pager adapter.
     *
     * @param fragmentManager the fragment manager
     * @param channels        the channels
     */
    ChannelPagerAdapter(FragmentManager fragmentManager, List<Channel> channels) {
        // With this behaviour only the page on screen is resumed; off-screen fragments stop at the
        // started state.
        super(fragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.channels = channels;
        Timber.d("ChannelPagerAdapter constructor");
    }

    private Fragment getFragmentForChannel(Channel channel) {
        Fragment fragment;
        // An embedded channel needs only its URL; every other type passes its id, main id, type,
        // applied filters and selected sale.
        if (channel.getType() == Channel.Type.EMBEDDED) {
            Timber.i("Adding Embedded Channel...");
            fragment = ChannelWebViewFragment.Companion.newInstance(channel.getEmbeddedUrl());
        } else {
            fragment = ChannelViewFragment.newInstance(
                channel.getId(), channel.getMainId(),
                channel.getType(), channel.getAppliedFilters(), channel.getSelectedSale()
            );
        }
        return fragment;
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, but getItem and getPageTitle read the list directly
        // without a null check.
        return channels != null ? channels.size() : 0;
    }

    @Override
    public Fragment getItem(int position) {
        Channel channel = channels.get(position);
        return getFragmentForChannel(channel);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return channels.get(position).getLabel();
    }

}
