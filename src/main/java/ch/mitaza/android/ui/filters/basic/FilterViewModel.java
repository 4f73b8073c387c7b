package ch.mitaza.android.ui.filters.basic;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import ch.mitaza.android.ui.UiText;
import ch.mitaza.android.ui.filters.common.UIFilter;

import java.util.List;

/**
 * Base class for list-style filter screens. The filter list and the apply flag are exposed as
 * Compose MutableState, so the UI recomposes when they change.
 */
public abstract class FilterViewModel extends ViewModel
{
    private boolean hasSearch;

    private boolean isSingleChoice;

    private boolean isCategoryFilter;

    /**
     * Method that should be called when a Filter is toggled
     * @param isChecked  whether the filter should be checked/unchecked now
     * @param filterChanged The filter that has changed
     */
    public abstract void onFilterChanged(boolean isChecked, UIFilter filterChanged);

    public abstract void onAllSelected(boolean isAllSelected);

    public abstract MutableState<List<UIFilter>> getFilters();

    public abstract void applyFilters(List<UIFilter> filters);

    /**
     * State the UI reads to decide whether the current selection can be applied.
     */
    public abstract MutableState<Boolean> getCanApplySelectedFilters();

    public abstract void resetFilters();

    public abstract UiText getTitle();

    public boolean getHasSearch()
    {
        return hasSearch;
    }

    public boolean isSingleChoice()
    {
        return isSingleChoice;
    }

    public boolean isCategoryFilter()
    {
        return isCategoryFilter;
    }
}
