package ch.mitaza.android.presentation.sort.viewmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ch.mitaza.android.presentation.sort.data.SortRowDisplayData;

import io.reactivex.Observable;

/**
 * Hands the rows the screen was started with to its list. The rows are passed on as they are, so
 * the checks made on screen are read back from the same objects.
 */
public class SortViewModel {

    private final List<SortRowDisplayData> rows;

    public SortViewModel(ArrayList<SortRowDisplayData> rows) {
        this.rows = rows != null ? rows : Collections.emptyList();
    }

    public Observable<List<SortRowDisplayData>> getData() {
        return Observable.just(rows);
    }
}
