/*
 * Snapshot that the newsletter view model hands to its activity, with its values fixed at
 * construction. It holds the city labels, the label to preselect, and a status that makes the
 * screen fill its spinner, confirm and close, or close. On error emissions the labels are the last
 * ones cached, or null if no load has succeeded.
 */
package ch.mitaza.android.presentation.newsletter.data;

import java.util.List;

public class NewsletterDisplayData {
    private List<String> cityLabels;
    private String defaultCity;
    // 0 -> city list loaded, 1 -> subscribed, 2 -> error
    private int requestStatus;

    public NewsletterDisplayData(List<String> cityLabels, String defaultCity, int requestStatus) {
        this.cityLabels = cityLabels;
        this.defaultCity = defaultCity;
        this.requestStatus = requestStatus;
    }

    public List<String> getCityLabels() {
        return cityLabels;
    }

    public String getDefaultCity() {
        return defaultCity;
    }

    public int getRequestStatus() {
        return requestStatus;
    }
}
