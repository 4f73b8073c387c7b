/*
 * Base screen that lists the saved addresses of one type and lets the user add one or pick one.
 * onCreate reads the type from the intent and builds an AddressSelectViewModel with the interactor
 * for that type. It then wires the list and both add buttons and asks the view model to load.
 * Lists arrive through subscribe on the main thread, and updateUi switches between the list and an
 * empty-state button. Subclasses decide what a row tap or a row button does.
 */
package ch.mitaza.android.presentation.address.select.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.dagger.components.ApplicationComponent;
import ch.mitaza.android.presentation.BaseToolbarActivity;
import ch.mitaza.android.presentation.address.AddressType;
import ch.mitaza.android.presentation.address.select.data.AddressDisplayData;
import ch.mitaza.android.presentation.address.select.viewmodel.AddressSelectViewModel;
import ch.mitaza.android.presentation.handlederror.HandledErrorViewModel;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public abstract class AddressSelectActivity extends BaseToolbarActivity {
    protected AddressSelectViewModel viewModel;

    /**
     * Read from the intent in onCreate and passed to the view model when adding an address.
     */
    protected int addressType;

    private RecyclerView recyclerView;
    private AddressSelectAdapter adapter;
    private ProgressBar progressBar;
    private FloatingActionButton fabAddAddress;
    private Button btnAddFirstAddress;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands the results of screens the view model started back to the view model, with this
        // activity as the context.
        viewModel.onActivityResult(requestCode, resultCode, data, this);
    }

    protected void onAddAddress(View view) {
        // Default add behavior; subclasses can override it and call super.
        viewModel.addAddress(this, addressType);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        initToolbar(getString(R.string.user_data_address));
        // A missing extra means BILLING.
        addressType = getIntent().getIntExtra("address_type", AddressType.BILLING);
        ApplicationComponent applicationComponent = getApplicationComponent();
        // Must be built before the listeners and the refreshData call below use it.
        viewModel = new AddressSelectViewModel(AddressType.getInteractorForType(addressType, applicationComponent));
        recyclerView = findViewById(R.id.recycler_view);
        progressBar = findViewById(R.id.progress_bar);
        fabAddAddress = findViewById(R.id.fab_add_address);
        btnAddFirstAddress =findViewById(R.id.btn_add_first_address);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Both adapter callbacks route to the abstract handlers, so each subclass decides what a
        // tap does.
        adapter = new AddressSelectAdapter(this::onAddressSelected, this::onRightButtonClick);
        fabAddAddress.setOnClickListener(this::onAddAddress);
        btnAddFirstAddress.setOnClickListener(this::onAddAddress);
        recyclerView.setAdapter(adapter);
        // Starts the load; results reach the screen only through the getData subscription in
        // subscribe.
        viewModel.refreshData();
    }

    protected abstract void onAddressSelected(AddressDisplayData addressDisplayData);

    protected abstract void onRightButtonClick(AddressDisplayData addressDisplayData);

    @Override
    protected void subscribe(CompositeDisposable disposable) {
        // Subscribed on io and delivered on the main thread, because updateUi touches views.
        disposable.add(viewModel.getData().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::updateUi,
                this::onError
        ));
        // Handled errors come from the same view model and are also delivered on the main thread.
        disposable.add(viewModel.getHandledErrorsObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                this::onHandledError,
                this::onError
        ));
    }

    /**
     * Hides the progress indicators on every emission, including an empty one.
     */
    private void updateUi(List<AddressDisplayData> addresses) {
        hideWaitDialog();
        progressBar.setVisibility(View.GONE);
        // A null list is treated like an empty one: the list and the floating button hide, and
        // only the add-first button shows.
        if (addresses != null && addresses.size() != 0) {
            fabAddAddress.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            btnAddFirstAddress.setVisibility(View.GONE);
            adapter.setAddresses(addresses);
        } else {
            fabAddAddress.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            btnAddFirstAddress.setVisibility(View.VISIBLE);
        }
        setOneSignalTriggers();
    }

    @Override
    public HandledErrorViewModel getHandleErrorViewModel() {
        return viewModel;
    }
}
