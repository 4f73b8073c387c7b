/*
 * Declares what a channel screen needs from its view model: a stream of display data, channel
 * setup and refresh, hiding and performing a subscription with ATO results and an OTP retry,
 * category item clicks, and tracking of displayed items. Handled-error support comes from
 * HandledErrorViewModel, and a setter supplies the delegate for it.
 */
package ch.mitaza.android.presentation.channel.regular.viewmodel;

import android.content.res.Resources;
import android.view.View;

import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.channel.regular.data.DisplayData;
import ch.mitaza.android.presentation.channel.regular.view.ChannelViewListAdapter;
import ch.mitaza.android.presentation.common.ATOResponse;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;

import com.google.gson.JsonObject;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;

public interface ChannelViewModel extends HandledErrorViewModel {

    Observable<DisplayData> getData();

    void hideSubscribe();

    void onItemClick(MitaZaActivity activity, ChannelViewListAdapter.Data adapterData, String oldChannelId, View v, String dealId, int position);

    void refreshData();

    /**
     * Retries a subscription with the user's OTP input and the challenge context taken from an
     * earlier error response.
     */
    Single<ATOResponse> retrySubscribe(String otpInput, JsonObject otp);

    void setChannel(String channelId, String channelParentId, List<String> mThemesIds, String selectedSale, boolean isCityChannel);

    void setResources(Resources resources);

    Single<ATOResponse> subscribe();

    void trackDisplayedItems();

    void setHandledErrorViewModel(HandledErrorViewModel handledErrorViewModel);
}
