/*
 * Shows a list of sort options where exactly one can be checked and returns the chosen one to the
 * caller. The options arrive in the intent from newIntent, go into a SortViewModel in onCreate,
 * and reach the adapter through the stream joined in subscribe. The adapter keeps the single
 * selection in the row objects, and onSave picks the checked one.
 */
package ch.mitaza.android.presentation.sort.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.sort.data.SortRowDisplayData;
import ch.mitaza.android.presentation.sort.viewmodel.SortViewModel;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class SortActivity extends MitaZaActivity {

	private static final String KEY_DATA = "key_sort_data";
	private static final String KEY_RESULT = "key_sort_result";

	/**
	 * Created in onCreate; subscribe dereferences it, so onCreate must have run first.
	 */
	private SortViewModel viewModel;
	private SortAdapter adapter = new SortAdapter();

	private RecyclerView recyclerView;

	public static Intent newIntent(Context context, ArrayList<SortRowDisplayData> rowDisplayDatas) {
		final Intent intent = new Intent(context, SortActivity.class);
		intent.putParcelableArrayListExtra(KEY_DATA, rowDisplayDatas);
		return intent;
	}

//	view events

	private void onCancel(View v) {
		finish();
	}

	/**
	 * Returns without finishing while the list is still null.
	 */
	private void onSave(View v) {
		SortRowDisplayData result = null;
		final List<SortRowDisplayData> datas = adapter.getDisplayDatas();
		if (datas == null) {
			return;
		}
		// Takes the first checked row; the adapter allows only one, so break just ends the search
		// early.
		for (SortRowDisplayData data : datas) {
			if (data.isChecked()) {
				result = data;
				break;
			}
		}
		final Intent intent = new Intent();
		// With no checked row the result stays null and the extra carries null.
		intent.putExtra(KEY_RESULT, result);
		setResult(RESULT_OK, intent);
		finish();
	}

//	updates

	private void updateUi(final List<SortRowDisplayData> displayDatas) {
		adapter.setDisplayDatas(displayDatas);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<SortRowDisplayData> data = getIntent().getParcelableArrayListExtra(KEY_DATA);
		// Reuses the size filter screen layout, so the button, title and list ids match those in
		// SizeFilterActivity.
		setContentView(R.layout.activity_size_filter);
		findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancel(v));
		findViewById(R.id.btn_save).setOnClickListener(v -> onSave(v));
		final TextView tvTitle = findViewById(R.id.tv_title);
		// The title is fixed here rather than passed in the intent, unlike the size filter screen.
		tvTitle.setText(R.string.sort);
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		viewModel = new SortViewModel(data);
	}

	@Override
	protected void subscribe(CompositeDisposable compositeDisposable) {
		// Same threading as the size filter screen: work on io, delivery on the main thread for
		// the adapter.
		compositeDisposable.add(
				viewModel.getData()
						.subscribeOn(Schedulers.io())
						.observeOn(AndroidSchedulers.mainThread())
						.subscribe(displayDatas -> updateUi(displayDatas), throwable -> onError(throwable))
		);
	}
}
