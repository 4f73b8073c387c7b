/*
 * Picks the text for a filter apply button inside Compose. A null or zero count gives the
 * no-selection string. A positive count gives the plural "selected" string when not everything is
 * selected, and any other case gives the plain apply string. Each branch opens its own replaceable
 * group and the whole call sits in an outer one, so every start call must stay paired with its end
 * call.
 */
package ch.mitaza.android.ui.filters;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.res.StringResources_androidKt;

import ch.mitaza.android.ui.R;

public abstract class CommonKt
{
    public static final String formatSelectedFilters(boolean isAllSelected, Integer num, Composer composer, int changed)
    {
        final String stringResource;
        composer.startReplaceableGroup(985365059);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(985365059, changed, -1, "ch.mitaza.android.ui.filters.formatSelectedFilters (Common.kt:8)");
        }
        if (num == null || num.intValue() == 0) {
            composer.startReplaceableGroup(2049840338);
            stringResource = StringResources_androidKt.stringResource(R.string.btn_apply_filter_no_selection, composer, 0);
            composer.endReplaceableGroup();
        } else if (!isAllSelected && num.intValue() > 0) {
            composer.startReplaceableGroup(2049840451);
            stringResource = StringResources_androidKt.pluralStringResource(R.plurals.filter_selected, num.intValue(), new Object[]{num}, composer, (changed & 112) | 512);
            composer.endReplaceableGroup();
        } else {
            composer.startReplaceableGroup(2049840603);
            stringResource = StringResources_androidKt.stringResource(R.string.btn_apply_filter, composer, 0);
            composer.endReplaceableGroup();
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceableGroup();
        return stringResource;
    }
}
