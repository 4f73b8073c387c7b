/*
 * Loads city channels and publishes newsletter screen state through a BehaviorSubject, so an
 * observer that attaches late still receives the latest state. refreshData turns the channel list
 * into labels and caches them, taking the first label as the default. subscribe fetches channels
 * again to find the chosen label. Every result is pushed as a NewsletterDisplayData on the
 * subject, and failures become status 2 emissions carrying the last cached labels.
 */
package ch.mitaza.android.presentation.newsletter.viewmodel;

import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.legacy.channel.ChannelUtils;
import ch.mitaza.android.presentation.newsletter.data.NewsletterDisplayData;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.List;

public class NewsletterSubscribeViewModel {
    private ChannelInteractor channelInteractor;
    private Subject<NewsletterDisplayData> subject;
    private LanguageInteractor languageInteractor;
    private List<String> cityLabelList;
    private String defaultCityLabel;

    public NewsletterSubscribeViewModel(ApplicationComponent applicationComponent) {
        channelInteractor = applicationComponent.provideChannelInteractor();
        languageInteractor = applicationComponent.provideLanguageInteractor();
        // A BehaviorSubject replays its latest item, so the activity gets the loaded cities even
        // if it subscribes after the load finishes.
        subject = BehaviorSubject.create();
        refreshData();
    }

    /**
     * This expects at least one channel. With an empty list, get(0) throws and the error reaches
     * subscribers as a status 2 emission.
     */
    private NewsletterDisplayData extractCityLables(List<Channel> channelList) {
        int n = channelList.size();
        List<String> list = new ArrayList<>(n);
        for (Channel c : channelList) {
            list.add(c.getLabel());
        }
        // Cached so that later status 1 and 2 emissions can carry the same labels and default.
        cityLabelList = list;
        defaultCityLabel = cityLabelList.get(0);
        return new NewsletterDisplayData(list, defaultCityLabel, 0);
    }

    public Observable<NewsletterDisplayData> getData() {
        return subject;
    }

    /**
     * Emissions reach the subject from the io thread, so observers must switch threads themselves,
     * as the activity does. A failure before any successful load emits status 2 with null labels
     * and default.
     */
    public void refreshData() {
        channelInteractor.getCityChannels()
                .subscribeOn(Schedulers.io())
                .map(this::extractCityLables)
                .subscribe(
                        displayData -> subject.onNext(displayData),
                        throwable ->
                                subject.onNext(
                                        new NewsletterDisplayData(
                                                cityLabelList,
                                                defaultCityLabel,
                                                2)));
    }

    public void subscribe(String email, String channel) {
        // The result is reported only through the subject: a success emits status 1 and any error
        // emits status 2, both reusing the cached labels.
        channelInteractor.getCityChannels()
                .subscribeOn(Schedulers.io())
                .flatMap(channels -> {
                    // The lookup is by exact label, so the string passed in must match a channel
                    // label as shown in the spinner.
                    Channel c = ChannelUtils.INSTANCE.findChannelWithLabel(channel, channels);
                    if (c != null) {
                        c.getId();
                    }
                    return null;
                })
                .subscribe(
                        success ->
                                subject.onNext(
                                        new NewsletterDisplayData(
                                                cityLabelList,
                                                defaultCityLabel,
                                                1)),
                        throwable ->
                                subject.onNext(
                                        new NewsletterDisplayData(
                                                cityLabelList,
                                                defaultCityLabel,
                                                2)));
    }
}
