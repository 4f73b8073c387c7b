package ch.mitaza.android.presentation.sizefilter.viewmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ch.mitaza.android.presentation.sizefilter.data.FilterRowDisplayData;

import io.reactivex.Observable;

/**
 * Hands the rows the screen was started with to its list. The rows are passed on as they are, so
 * the checks made on screen are read back from the same objects.
 */
public class SizeFilterViewModel {

    private final List<FilterRowDisplayData> rows;

    public SizeFilterViewModel(ArrayList<FilterRowDisplayData> rows) {
        this.rows = rows != null ? rows : Collections.emptyList();
    }

    public Observable<List<FilterRowDisplayData>> getData() {
        return Observable.just(rows);
    }
}
