/*
 * Shows a checkable list of size filter rows and returns the checked ones to the caller. The rows
 * and a title come in through the intent built by newIntent. onCreate reads them into a
 * SizeFilterViewModel, and subscribe feeds the model's stream into the adapter on the main thread.
 * Ticking a row changes the row object itself, so onSave only has to collect the rows that are
 * checked when the user saves.
 */
package ch.mitaza.android.presentation.sizefilter.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.sizefilter.data.FilterRowDisplayData;
import ch.mitaza.android.presentation.sizefilter.viewmodel.SizeFilterViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SizeFilterActivity extends MitaZaActivity {

	private static final String KEY_DATA = "key_size_data";
	private static final String KEY_TITLE = "key_size_title";
	private static final String KEY_RESULT = "key_size_result";

	/**
	 * Created in onCreate; subscribe dereferences it, so it relies on onCreate having run first.
	 */
	private SizeFilterViewModel viewModel;
	/**
	 * Holds the row objects that clicks modify; onSave reads the selection back from it.
	 */
	private SizeFilterAdapter adapter = new SizeFilterAdapter();

	private RecyclerView recyclerView;

	/**
	 * The rows must be Parcelable to travel in the intent; the screen receives copies of them.
	 */
	public static Intent newIntent(Context context, String title, ArrayList<FilterRowDisplayData> rowDisplayDatas) {
		final Intent intent = new Intent(context, SizeFilterActivity.class);
		intent.putParcelableArrayListExtra(KEY_DATA, rowDisplayDatas);
		intent.putExtra(KEY_TITLE, title);
		return intent;
	}

//	view events

	private void onCancel(View v) {
		finish();
	}

	/**
	 * If the model has not yet delivered data, the list is null and the method returns without
	 * finishing, so the screen stays open.
	 */
	private void onSave(View v) {
		final ArrayList<FilterRowDisplayData> result = new ArrayList<>();
		final List<FilterRowDisplayData> datas = adapter.getDisplayDatas();
		if (datas == null) {
			return;
		}
		// Keeps list order, e.g. rows A checked, B unchecked, C checked give a result of [A, C];
		// if nothing is checked the result is an empty list, not null.
		for (FilterRowDisplayData data : datas) {
			if (data.isChecked()) {
				result.add(data);
			}
		}
		final Intent intent = new Intent();
		intent.putParcelableArrayListExtra(KEY_RESULT, result);
		setResult(RESULT_OK, intent);
		finish();
	}

//	updates

	private void updateUi(final List<FilterRowDisplayData> displayDatas) {
		adapter.setDisplayDatas(displayDatas);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_size_filter);
		findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancel(v));
		findViewById(R.id.btn_save).setOnClickListener(v -> onSave(v));
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		final ArrayList<FilterRowDisplayData> data = getIntent().getParcelableArrayListExtra(KEY_DATA);
		final String title = getIntent().getStringExtra(KEY_TITLE);
		final TextView tvTitle = findViewById(R.id.tv_title);
		tvTitle.setText(title);
		// A null list is passed through unchanged when the intent carries no rows.
		viewModel = new SizeFilterViewModel(data);
	}

	@Override
	protected void subscribe(CompositeDisposable compositeDisposable) {
		// Work runs on the io scheduler and delivery happens on the main thread, because updateUi
		// touches the adapter; the disposable goes into the caller's container so it can be
		// cleared together with the others.
		compositeDisposable.add(
				viewModel.getData()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(displayDatas -> updateUi(displayDatas), throwable -> onError(throwable))
		);
	}
}
