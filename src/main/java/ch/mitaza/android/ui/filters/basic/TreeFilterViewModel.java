/*
 * Base ViewModel for FilterData selection screens. Subclasses expose the current filters and an
 * apply-enabled flag as Compose MutableState, react to a clicked filter, and apply or reset the
 * selection.
 */
package ch.mitaza.android.ui.filters.basic;

import androidx.compose.runtime.MutableState;
import androidx.lifecycle.ViewModel;

import ch.mitaza.android.ui.UiText;
import ch.mitaza.android.ui.filters.categories.data.FilterData;

import java.util.List;

public abstract class TreeFilterViewModel extends ViewModel
{
    public abstract void onFilterClick(FilterData filterChanged);

    public abstract MutableState<List<FilterData>> getFilters();

    public abstract void applyFilters(List<? extends FilterData> filters);

    public abstract MutableState<Boolean> getCanApplySelectedFilters();

    public abstract void resetFilters();

    public abstract UiText getTitle();
}
