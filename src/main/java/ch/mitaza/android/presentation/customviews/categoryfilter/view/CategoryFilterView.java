/*
 * Displays a tree of category filters as a list and lets the user select one. setFilters builds a
 * view model from the root tree and subscribes to its stream of display entries, computed on a
 * background scheduler and delivered on the main thread to the adapter. Row clicks go back to the
 * view model, which holds the selection that getSelectedFilter reads. Subscriptions are cleared
 * when the view leaves the window.
 */
package ch.mitaza.android.presentation.customviews.categoryfilter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.CategoryFilterData;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.CategoryFilterDisplayData;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.TreeNode;
import ch.mitaza.android.presentation.customviews.categoryfilter.viewmodel.CategoryFilterViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import timber.log.Timber;

public class CategoryFilterView extends RelativeLayout {

    private CompositeDisposable disposable = new CompositeDisposable();
    private CategoryFilterAdapter adapter;
    private CategoryFilterViewModel viewModel;
    private RecyclerView recyclerView;

    public CategoryFilterView(Context context) {
        super(context);
        init();
    }

    public CategoryFilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_category_filter, this, true);

        // The lambda reads viewModel at click time, so clicks go to whichever model the latest
        // setFilters created.
        adapter = new CategoryFilterAdapter(filterData -> viewModel.selectFilter(filterData));

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    private void onError(Throwable throwable) {
        // Stream errors are only logged; the list keeps its last contents.
        Timber.e(throwable);
    }

    private void updateUi(List<CategoryFilterDisplayData> filterDisplayData) {
        adapter.setFilters(filterDisplayData);
    }

    public CategoryFilterData getSelectedFilter() {
        return viewModel.getSelectedFilter();
    }

    @Override
    protected void onDetachedFromWindow() {
        // clear disposes current subscriptions but leaves the container usable, so a later
        // setFilters can subscribe again.
        disposable.clear();
        super.onDetachedFromWindow();
    }

    public void setFilters(TreeNode<CategoryFilterData> rootTree) {
        viewModel = new CategoryFilterViewModel(rootTree);

        // Work runs on the computation scheduler and results move to the main thread, as the
        // adapter's setFilters is marked main-thread only.
        disposable.add(viewModel.getFilters()
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateUi, this::onError));
    }
}
