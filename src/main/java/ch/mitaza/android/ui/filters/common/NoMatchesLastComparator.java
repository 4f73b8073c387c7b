package ch.mitaza.android.ui.filters.common;

import java.util.Comparator;

import kotlin.text.StringsKt;

/**
 * Comparator to order {@link UIFilter}'s to put the ones with no matches at the end
 */
public final class NoMatchesLastComparator implements Comparator<UIFilter> {

    @Override
    public int compare(UIFilter filter1, UIFilter filter2) {
        String totalNum1 = filter1 != null ? filter1.getTotalNum() : null;
        Integer total1 = totalNum1 != null ? StringsKt.toIntOrNull(totalNum1) : null;
        // Missing, non-numeric, zero and negative totals all count as no matches (0). Any positive
        // total gives 1.
        int num1 = total1 != null && total1 > 0 ? 1 : 0;
        String totalNum2 = filter2 != null ? filter2.getTotalNum() : null;
        Integer total2 = totalNum2 != null ? StringsKt.toIntOrNull(totalNum2) : null;
        int num2 = total2 != null && total2 > 0 ? 1 : 0;
        // Only -1, 0 or 1 results are possible. Filters with matches sort first, and a stable sort
        // keeps ties in their original order.
        return num2-num1;
    }
}
