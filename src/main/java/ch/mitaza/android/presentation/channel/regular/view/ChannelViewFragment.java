/*
 * Shows one channel's deals in a two-column grid and runs the city subscribe flow from the same
 * screen. onCreate reads the arguments, injects the fields and hands the channel to the view
 * model. onCreateView builds the adapter, whose item clicks and subscribe actions go back to the
 * view model. onStart subscribes to the view model's display data and replays a subscribe outcome
 * that arrived while the state was saved. A PIN challenge opens PinVerificationActivity, and its
 * result retries the subscription with the entered code.
 */
package ch.mitaza.android.presentation.channel.regular.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.analyticsTracker.AnalyticsTracker;
import ch.mitaza.android.domain.channel.Channel;
import ch.mitaza.android.domain.channel.ChannelInteractor;
import ch.mitaza.android.domain.language.LanguageInteractor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.presentation.MitaZaActivity;
import ch.mitaza.android.presentation.channel.regular.data.DisplayData;
import ch.mitaza.android.presentation.channel.regular.viewmodel.ChannelViewModel;
import ch.mitaza.android.presentation.common.ATOResponse;
import ch.mitaza.android.presentation.customviews.countdown.view.AbstractCountDownView;
import ch.mitaza.android.presentation.loginregister.common.view.PinVerificationActivity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The deal list of one channel: facet chips, free-shipping row, city subscribe row, promotional
 * carousel and deal cards in a two-column grid. Clicks go to ChannelViewModel, which opens the
 * product, collection, deal or URL behind the card.
 */
public class ChannelViewFragment extends Fragment implements AbstractCountDownView.OnCountDownFinished {

    /**
     * Keys of the Bundle that newInstance writes and onCreate reads back; both sides must use the
     * same key.
     */
    private static final String KEY_CHANNEL_ID = "channel_id";
    private static final String KEY_CHANNEL_MAIN_ID = "channel_main_id";
    private static final String KEY_CHANNEL_TYPE = "channel_type";
    private static final String KEY_APPLIED_FILTERS = "applied_filters";
    private static final String KEY_SELECTED_SALE = "selected_sale";

    // written by ChannelViewFragment_MembersInjector
    AnalyticsTracker analyticsTracker;
    /**
     * Set by the injection at the start of onCreate, before the first call on it below.
     */
    ChannelViewModel viewModel;
    ChannelInteractor channelInteractor;
    UserInteractor userInteractor;
    LanguageInteractor languageInteractor;

    // read by ChannelSpanSizeLookup and ChannelScrollListener
    ChannelViewListAdapter adapter;
    /**
     * isButtonVisible starts false to match the button that onCreateView hides and makes fully
     * transparent.
     */
    View backToTopBtn;
    boolean isButtonVisible = false;

    private RecyclerView recyclerView;
    private String channelId;
    private String channelMainId;
    private Channel.Type channelType;
    /**
     * disposables holds only the data subscription of the started state and is cleared on every
     * onStop. requestDisposables holds the subscribe requests and is disposed only in onDestroy,
     * so a request still delivers its outcome after the screen was stopped.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final CompositeDisposable requestDisposables = new CompositeDisposable();
    // A subscribe outcome that came while stopped: dialogs can't change then, so onStart shows it.
    private Runnable pendingSubscribeResult;
    /**
     * True once the last DisplayData carried adapter data; onResume tracks displayed items only
     * then.
     */
    private boolean dataShown = false;

    /**
     * Registered in onCreate, because registerForActivityResult must be called before the fragment
     * reaches the created state.
     */
    private ActivityResultLauncher<Intent> pinVerificationLauncher;

    public static ChannelViewFragment newInstance(String channelId, String channelMainId, Channel.Type type,
                                                  List<String> appliedFilters, String selectedSale) {
        ChannelViewFragment fragment = new ChannelViewFragment();
        Bundle args = new Bundle();
        args.putString(KEY_CHANNEL_ID, channelId);
        args.putString(KEY_CHANNEL_MAIN_ID, channelMainId);
        args.putSerializable(KEY_CHANNEL_TYPE, type);
        // Copied into an ArrayList, the type putStringArrayList takes; a null list stays null.
        args.putStringArrayList(KEY_APPLIED_FILTERS, appliedFilters != null ? new ArrayList<>(appliedFilters) : null);
        args.putString(KEY_SELECTED_SALE, selectedSale);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Older form without main id: the channel is its own main channel.
     */
    public static ChannelViewFragment newInstance(String channelId, Channel.Type type,
                                                  List<String> appliedFilters, String selectedSale) {
        return newInstance(channelId, channelId, type, appliedFilters, selectedSale);
    }

    public String getChannelId() {
        return channelId;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MitaZaActivity activity = (MitaZaActivity) requireActivity();
        // Injection must come first: viewModel is still null until this call fills it.
        activity.getApplicationComponent().inject(this);

        Bundle args = requireArguments();
        channelId = args.getString(KEY_CHANNEL_ID);
        channelMainId = args.getString(KEY_CHANNEL_MAIN_ID);
        // Read back with getSerializable, hence the cast; only CITY passes true as the last
        // argument of setChannel below.
        channelType = (Channel.Type) args.getSerializable(KEY_CHANNEL_TYPE);

        // Errors of the list go through the screen's handled-error stream (maintenance, poor
        // network...), which the activity shows.
        viewModel.setHandledErrorViewModel(activity.getHandleErrorViewModel());
        viewModel.setChannel(channelId, channelMainId, args.getStringArrayList(KEY_APPLIED_FILTERS),
                args.getString(KEY_SELECTED_SALE), channelType == Channel.Type.CITY);

        // Only a RESULT_OK with data retries: the PIN screen returns the entered code and,
        // optionally, a new OTP context as JSON, parsed into a JsonObject or left null. A
        // cancelled or empty result does nothing more, and the wait dialog was already hidden
        // before the PIN screen opened.
        pinVerificationLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
                String code = result.getData().getStringExtra("code");
                String otpContextJson = result.getData().getStringExtra("new_otp_context");
                JsonObject otpContext = otpContextJson != null ? new Gson().fromJson(otpContextJson, JsonObject.class) : null;
                onSubscribeResponse(viewModel.retrySubscribe(code, otpContext));
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channel_view, container, false);
        recyclerView = view.findViewById(R.id.recycler_view);
        backToTopBtn = view.findViewById(R.id.back_to_top);

        adapter = new ChannelViewListAdapter(requireContext(), new ChannelViewListAdapter.OnItemClick() {
            @Override
            public void onItemClick(ChannelViewListAdapter.Data data, View v, int position) {
                // The clicked view, the item id as a string and its position go to the view model,
                // which chooses what to open.
                viewModel.onItemClick((MitaZaActivity) requireActivity(), data, channelId, v, String.valueOf(data.getId()), position);
            }

            @Override
            public void onSubscribe() {
                ((MitaZaActivity) requireActivity()).showWaitDialog();
                onSubscribeResponse(viewModel.subscribe());
            }

            @Override
            public void onHideSubscribe() {
                viewModel.hideSubscribe();
            }
        }, this);

        // Two spans per row; ChannelSpanSizeLookup, given this fragment, sets how many spans each
        // position takes.
        GridLayoutManager layoutManager = new GridLayoutManager(requireContext(), 2);
        layoutManager.setSpanSizeLookup(new ChannelSpanSizeLookup(this));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new ChannelScrollListener(this));

        backToTopBtn.setAlpha(0);
        backToTopBtn.setVisibility(View.GONE);
        // Jumps straight to position 0, with no smooth scroll.
        backToTopBtn.setOnClickListener(v -> recyclerView.scrollToPosition(0));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Subscribed here and cleared in onStop, so the list only updates while the fragment is
        // started; errors are only logged.
        disposables.add(viewModel.getData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showData, Timber::e));
        // The pending outcome is taken out before it runs, so it runs once even if onStart comes
        // again.
        if (pendingSubscribeResult != null) {
            Runnable result = pendingSubscribeResult;
            pendingSubscribeResult = null;
            result.run();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the selected tab is resumed (BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT): its items count
        // as displayed.
        if (dataShown) {
            viewModel.trackDisplayedItems();
        }
    }

    @Override
    public void onStop() {
        // Cleared, not disposed: a disposed CompositeDisposable would drop the subscription added
        // in the next onStart.
        disposables.clear();
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Views go with the view; the adapter field is replaced by the next onCreateView.
        recyclerView = null;
        backToTopBtn = null;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Disposed for good: the fragment is finished, so any subscribe outcome still on its way
        // is dropped.
        requestDisposables.dispose();
        super.onDestroy();
    }

    private void showData(DisplayData displayData) {
        adapter.setData(displayData.getAdapterData());
        // dataShown follows whether the adapter data is null. Items are tracked here only while
        // resumed; a tab that is not current tracks them in onResume when it becomes current.
        dataShown = displayData.getAdapterData() != null;
        if (dataShown && isResumed()) {
            viewModel.trackDisplayedItems();
        }
    }

    /**
     * City subscription with its challenge: a PIN is asked for on CHALLENGE or a wrong/expired
     * PIN, DENY and ERROR show a message.
     */
    private void onSubscribeResponse(Single<ATOResponse> response) {
        // Each outcome is moved to the main thread and passed through whenStarted, so after
        // onSaveInstanceState it waits for onStart. A detached fragment with no activity drops it.
        // The message is resolved against the activity when present. CHALLENGE opens the PIN
        // screen without a message, WRONG_EXPIRED_OTP with one, and SUCCESS only hides the wait
        // dialog.
        requestDisposables.add(response
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(atoResponse -> whenStarted(() -> {
                    MitaZaActivity activity = (MitaZaActivity) getActivity();
                    if (activity == null) {
                        return;
                    }
                    activity.hideWaitDialog();
                    String message = atoResponse.getMessage() != null ? atoResponse.getMessage().asString(activity) : null;
                    switch (atoResponse.getType()) {
                        case SUCCESS:
                            break;
                        case CHALLENGE:
                            pinVerificationLauncher.launch(PinVerificationActivity.Companion.newIntent(activity, null));
                            break;
                        case WRONG_EXPIRED_OTP:
                            pinVerificationLauncher.launch(PinVerificationActivity.Companion.newIntent(activity, message));
                            break;
                        case DENY:
                            activity.showErrorDialog(message != null ? message : getString(R.string.dialog_msg_challenge_deny_suspicious));
                            break;
                        // ERROR and any other type fall back to the generic text when no message
                        // came.
                        case ERROR:
                        default:
                            activity.showErrorDialog(message != null ? message : getString(R.string.generic_error_message));
                            break;
                    }
                }), throwable -> {
                    // A failed request is only logged and closes the wait dialog, with no message
                    // to the user.
                    Timber.e(throwable);
                    whenStarted(() -> {
                        MitaZaActivity activity = (MitaZaActivity) getActivity();
                        if (activity != null) {
                            activity.hideWaitDialog();
                        }
                    });
                }));
    }

    /**
     * While isStateSaved is true, a second outcome replaces the first one kept, so only the latest
     * runs in onStart.
     */
    private void whenStarted(Runnable result) {
        if (isStateSaved()) {
            pendingSubscribeResult = result;
        } else {
            result.run();
        }
    }

    @Override
    public void onCountDownFinished() {
        // A deal ran out: reload so it leaves the list.
        viewModel.refreshData();
    }
}
