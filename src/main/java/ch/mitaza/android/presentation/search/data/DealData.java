/*
 * Immutable holder for one deal row in the search results: the constructor takes every value once
 * and the getters return them unchanged, and DealAdapter reads them to fill a card and choose its
 * layout.
 */
package ch.mitaza.android.presentation.search.data;

import ch.mitaza.android.networking.models.data.CategoryLightNM;
import ch.mitaza.android.networking.models.data.IncludesNM;

public class DealData {
    private long id;
    private String imageUrl;
    private String title;
    private String subTitle;
    private String pricingLabel;
    private String pricingValue;
    /**
     * Crossed-out full price; null makes DealAdapter hide this field on regular cards.
     */
    private String pricingFull;
    /**
     * Remaining time in milliseconds for the countdown view; DealAdapter shows the countdown only
     * when this is greater than -1, so -1 hides it.
     */
    private long availableUntil;
    private IncludesNM includes;
    private int dealIndex;
    /**
     * Selects the Christmas card layout in DealAdapter, which shows image, title, countdown and
     * includes but not subtitle or pricing.
     */
    private boolean isChristmasDeal;
    private CategoryLightNM categoryNM;


    public DealData(long id, String imageUrl, String title,
                    String subTitle, String pricingLabel, String pricingValue,
                    String pricingFull, long availableUntil, IncludesNM includes,
                    int dealIndex, boolean isChristmasDeal, CategoryLightNM categoryNM
                    ) {
        this.id = id;
        this.imageUrl = imageUrl;
        this.title = title;
        this.subTitle = subTitle;
        this.pricingLabel = pricingLabel;
        this.pricingValue = pricingValue;
        this.pricingFull = pricingFull;
        this.availableUntil = availableUntil;
        this.includes = includes;
        this.dealIndex = dealIndex;
        this.isChristmasDeal = isChristmasDeal;
        this.categoryNM = categoryNM;
    }

    public long getAvailableUntil() {
        return availableUntil;
    }

    public CategoryLightNM getCategoryNM() {
        return categoryNM;
    }

    public long getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public IncludesNM getIncludes() {
        return includes;
    }

    public String getPricingFull() {
        return pricingFull;
    }

    public String getPricingLabel() {
        return pricingLabel;
    }

    public String getPricingValue() {
        return pricingValue;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public boolean isChristmasDeal() {
        return isChristmasDeal;
    }
}
