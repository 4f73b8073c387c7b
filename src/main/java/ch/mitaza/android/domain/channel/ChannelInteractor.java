/*
 * Declares channel operations: listing channels, reading and setting the selected city channel,
 * choosing a sub-channel per deal case, fetching one full channel, and deciding whether channels
 * need a refresh.
 */
package ch.mitaza.android.domain.channel;

import ch.mitaza.android.networking.models.data.ChannelFullNM;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.List;

public interface ChannelInteractor {

    Observable<List<Channel>> getChannels();

    Maybe<Channel> getSelectedCityChannel();

    void reset();

    void setSelectedSubChannel(String dealCase, String subChannel);

    Observable<ChannelFullNM> getChannel(String type, String dealCase, boolean useCase);

    Completable setSelectedCityChannel(String cityId);

    boolean shouldRefreshChannels();
}
