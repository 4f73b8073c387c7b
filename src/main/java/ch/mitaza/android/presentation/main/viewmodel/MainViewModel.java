/*
 * Declares what a main-screen view model offers on top of HandledErrorViewModel. It covers channel
 * and sub-channel selection, drawer clicks, activity results, data refreshes and language changes,
 * plus a stream of MainDisplayData for a channel and sub-channel pair.
 */
package ch.mitaza.android.presentation.main.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;

import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;
import ch.mitaza.android.presentation.main.data.DrawerListItem;
import ch.mitaza.android.presentation.main.data.MainDisplayData;

import io.reactivex.Completable;
import io.reactivex.Observable;

import java.util.ArrayList;

public interface MainViewModel extends HandledErrorViewModel {

    void setResources(Resources resources);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void onChannelClick(MitaZaActivity activity, Channel channel);

    void onChannelSelected(Channel channel);

    void changeSubChannel(Channel subChannel);

    void onDrawerItemClick(Activity activity, DrawerListItem item);

    /**
     * refreshData is overloaded: this form takes no arguments, while the next one takes the
     * channel, sub-channel, filter tags and sort direction explicitly.
     */
    void refreshData();

    void refreshData(String channelId, String subChannelId, ArrayList<String> filterTags, String sortDirection);

    Completable changeLanguage(int languageId);

    Observable<MainDisplayData> getData(String channelId,
                                               String subChannelId);
}
