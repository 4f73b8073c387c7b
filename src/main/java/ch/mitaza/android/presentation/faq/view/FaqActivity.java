/*
 * Shows a vertical list of FAQ questions with dividers, fetched from FaqViewModel as a Single that
 * runs on the io scheduler and delivers on the main thread. Both refreshData and subscribe send
 * their results to updateUi. updateUi only replaces the adapter when the data differs from what is
 * on screen. A tapped row is passed back to the view model, which opens the detail screen. The
 * activity also serves the view model as its handled-error source and listens to that model's
 * error stream.
 */
package ch.mitaza.android.presentation.faq.view;

import android.os.Bundle;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.BaseToolbarActivity;
import ch.mitaza.android.presentation.faq.data.FaqDisplayData;
import ch.mitaza.android.presentation.faq.viewmodel.FaqViewModel;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

public class FaqActivity extends BaseToolbarActivity {

    private FaqViewModel faqViewModel;
    private RecyclerView recyclerView;

    /**
     * Last data given to an adapter, used by updateUi to skip identical emissions; stays null
     * until the first successful load.
     */
    private FaqDisplayData currentlyDisplayedData;

    private void onItemClick(int position) {
        faqViewModel.onItemClick(this, position);
    }

    private void updateUi(FaqDisplayData data) {
        // The first call always passes because the field starts null; later calls rebuild only
        // when equals reports a change, so the cached value replayed by getData on a refresh keeps
        // the current adapter.
        if (currentlyDisplayedData == null || !currentlyDisplayedData.equals(data)) {
            // A new adapter is built per change, and its click lambda forwards the row position to
            // the view model.
            FaqAdapter faqsAdapter = new FaqAdapter(data.getFaqs(), (position) -> onItemClick(position));

            recyclerView.setAdapter(faqsAdapter);

            this.currentlyDisplayedData = data;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);
        initToolbar(getString(R.string.help));

        recyclerView = findViewById(R.id.recycler_view);

        // The view model comes from the application component rather than a ViewModelProvider, so
        // it lives only as long as this activity instance holds it.
        faqViewModel = getApplicationComponent().provideFaqViewModel();

        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, RecyclerView.VERTICAL));
    }

    @Override
    protected void refreshData() {
        // Same chain as in subscribe, but registered through addSubscription.
        addSubscription(faqViewModel.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUi, this::onError));
    }

    @Override
    protected void subscribe(CompositeDisposable compositeDisposable) {
        compositeDisposable.add(faqViewModel.getData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUi, this::onError));

        // Handled errors raised by the view model reach onHandledError; a failure of the stream
        // itself goes to onError.
        compositeDisposable.add(faqViewModel.getHandledErrorsObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHandledError, this::onError));
    }

    @Override
    public HandledErrorViewModel getHandleErrorViewModel() {
        // FaqViewModel extends HandledErrorViewModelImpl, so the FAQ model also acts as the
        // handled-error model.
        return faqViewModel;
    }

}
