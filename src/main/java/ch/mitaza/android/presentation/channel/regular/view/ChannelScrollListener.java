/*
 * Slides a back-to-top button in once the channel list has scrolled a few rows down, and slides it
 * out again when the list reaches its top. The fragment's isButtonVisible flag is shared state, so
 * the show animation runs once per trip down rather than on every scroll event.
 */
package ch.mitaza.android.presentation.channel.regular.view;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import timber.log.Timber;

class ChannelScrollListener extends RecyclerView.OnScrollListener {

    final ChannelViewFragment fragment;

    ChannelScrollListener(ChannelViewFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        // The cast requires the RecyclerView to use a LinearLayoutManager or a subclass such as
        // GridLayoutManager; any other manager makes it throw.
        if (layoutManager != null && !fragment.isButtonVisible) {
            Timber.e(String.valueOf(dy));
            // The threshold is the first visible adapter position: with position 5 at the top the
            // button stays hidden, and at 6 it appears.
            if (layoutManager.findFirstVisibleItemPosition() >= 6) {
                fragment.backToTopBtn.setVisibility(View.VISIBLE);
                fragment.backToTopBtn
                        .animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(100)
                        .start();

                fragment.isButtonVisible = true;
            }
        }

        // canScrollVertically(-1) is false only when the list cannot scroll further up, that is,
        // at the top. The button then moves up by its own height and fades out. This branch
        // ignores the flag, so it runs on each scroll event at the top.
        if (!recyclerView.canScrollVertically(-1)) {
            fragment.backToTopBtn
                    .animate()
                    .translationY(-fragment.backToTopBtn.getHeight())
                    .alpha(0)
                    .setDuration(100)
                    .start();
            fragment.isButtonVisible = false;
        }
    }
}
