/*
 * Extends a category filter entry with two display flags, collapsed and selected, built from an
 * existing entry plus those flags.
 */
package ch.mitaza.android.presentation.customviews.categoryfilter.data;

import androidx.annotation.NonNull;

/**
 * Parcel methods are inherited unchanged, so the collapsed and selected flags are not written to a
 * Parcel and the inherited CREATOR rebuilds the base type.
 */
public class CategoryFilterDisplayData extends CategoryFilterData {

    private boolean isCollapsed;

    private boolean isSelected;

    public CategoryFilterDisplayData(CategoryFilterData categoryFilterData, boolean isCollapsed, boolean isSelected) {
        // Copies the base fields one by one; the given entry object itself is not kept.
        super(categoryFilterData.getId(), categoryFilterData.getName(), categoryFilterData.isApplied(), categoryFilterData.getApiId());
        this.isCollapsed = isCollapsed;
        this.isSelected = isSelected;
    }

    @NonNull
    @Override
    public String toString() {
        return "CategoryFilterDisplayData{" +
                "isCollapsed=" + isCollapsed +
                ", isChecked=" + isSelected +
                '}';
    }

    public boolean isCollapsed() {
        return isCollapsed;
    }

    public boolean isSelected() {
        return isSelected;
    }


}
