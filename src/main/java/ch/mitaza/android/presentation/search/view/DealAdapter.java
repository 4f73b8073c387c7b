/*
 * Feeds a RecyclerView with deal cards built from a list of DealData. The layout resource of each
 * row doubles as its view type: getItemViewType picks the Christmas or regular layout,
 * onCreateViewHolder inflates that id directly, and onBindViewHolder calls the matching bind
 * method on DealViewHolder. The list, item click callback and countdown-finished callback come in
 * through setters and are read at bind and click time, so they need to be set before rows are
 * bound or clicked.
 */
package ch.mitaza.android.presentation.search.view;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.dagger.modules.GlideApp;
import ch.mitaza.android.presentation.customviews.ChannelLabelView;
import ch.mitaza.android.presentation.customviews.countdown.view.AbstractCountDownView;
import ch.mitaza.android.presentation.customviews.countdown.view.ChannelCountDownView;
import ch.mitaza.android.presentation.search.data.DealData;

import java.util.List;

public class DealAdapter extends RecyclerView.Adapter<DealAdapter.DealViewHolder> {

    /**
     * Null until setData is called; getItemCount treats null as an empty list.
     */
    private List<DealData> items = null;

    private DealListView.OnItemClick onItemClick;

    private AbstractCountDownView.OnCountDownFinished onCountDownFinished;


    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end get 0, which matches neither branch in onBindViewHolder, so
        // nothing is bound for them.
        if (position < getItemCount()) {
            final DealData item = items.get(position);
            // A null item falls through to the regular layout.
            if (item != null && item.isChristmasDeal()) {
                return R.layout.channel_list_item_deal_christmas;
            } else {
                return R.layout.channel_list_item_deal;
            }
        } else {
            return 0;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<DealData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setOnItemClick(DealListView.OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    public void setOnCountDownFinished(AbstractCountDownView.OnCountDownFinished onCountDownFinished) {
        this.onCountDownFinished = onCountDownFinished;
    }

    @Override
    public void onBindViewHolder(@NonNull final DealViewHolder holder, int position) {
        final int viewType = getItemViewType(position);
        if (viewType == R.layout.channel_list_item_deal) {
            holder.bindRegular(items.get(position), onCountDownFinished);
            // The listener captures the position and reads the item from the current list when the
            // card is tapped, so it reports whatever sits at that index at click time.
            holder.cardView.setOnClickListener((v)->onItemClick.onItemClick(position, items.get(position)));
        } else if (viewType == R.layout.channel_list_item_deal_christmas) {
            holder.bindChristmas(items.get(position), onCountDownFinished);
            holder.cardView.setOnClickListener((v)->onItemClick.onItemClick(position, items.get(position)));
        }
    }

    @Override
    public DealViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new DealViewHolder(inflater.inflate(viewType, parent, false));
    }

    static class DealViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private ImageView imageView;
        private ChannelCountDownView cdAvailableUntil;
        private ChannelLabelView channelLabelView;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvPricingLabel;
        private TextView tvPricingValue;
        private TextView tvPricingFull;


        /**
         * Looks up every child view once per holder so binding does not search the view tree
         * again.
         */
        DealViewHolder(View view) {
            super(view);
            cardView = view.findViewById(R.id.card_view);
            imageView = view.findViewById(R.id.image_view);
            cdAvailableUntil = view.findViewById(R.id.available_until);
            channelLabelView = view.findViewById(R.id.include_label);
            tvTitle = view.findViewById(R.id.tv_title);
            tvSubtitle = view.findViewById(R.id.subtitle);
            tvPricingLabel = view.findViewById(R.id.tv_pricing_label);
            tvPricingValue = view.findViewById(R.id.tv_pricing_value);
            tvPricingFull = view.findViewById(R.id.tv_pricing_full);
        }

        /**
         * Fills only image, title, countdown and includes label; subtitle and pricing views are
         * left untouched.
         */
        void bindChristmas(final DealData dealData, AbstractCountDownView.OnCountDownFinished finished) {
            GlideApp.with(imageView).load(dealData.getImageUrl()).into(imageView);
            tvTitle.setText(dealData.getTitle());
            if(dealData.getAvailableUntil() > -1L) {
                cdAvailableUntil.setVisibility(View.VISIBLE);
                cdAvailableUntil.setRemainingTimeInMillis(dealData.getAvailableUntil(), finished);
            } else {
                cdAvailableUntil.setVisibility(View.GONE);
            }
            channelLabelView.setData(dealData.getIncludes());
        }

        void bindRegular(final DealData dealData, AbstractCountDownView.OnCountDownFinished finished) {
            GlideApp.with(imageView).load(dealData.getImageUrl()).into(imageView);
            tvTitle.setText(dealData.getTitle());
            tvSubtitle.setText(dealData.getSubTitle());
            tvPricingLabel.setText(dealData.getPricingLabel());
            tvPricingValue.setText(dealData.getPricingValue());

            if (dealData.getPricingFull() != null) {
                tvPricingFull.setVisibility(View.VISIBLE);
                // ORs in the strike-through flag so the view's other paint flags are kept; the
                // flag is never cleared, and the view is shown only when a full price exists.
                tvPricingFull.setPaintFlags(tvPricingFull.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                tvPricingFull.setText(dealData.getPricingFull());
            } else {
                tvPricingFull.setVisibility(View.GONE);
            }
            // Values of -1 or below mean no end time, so the countdown is hidden instead of being
            // started.
            if(dealData.getAvailableUntil() > -1L) {
                cdAvailableUntil.setVisibility(View.VISIBLE);
                cdAvailableUntil.setRemainingTimeInMillis(dealData.getAvailableUntil(), finished);
            } else {
                cdAvailableUntil.setVisibility(View.GONE);
            }
            // Set on every bind so a recycled holder shows this deal's includes rather than the
            // previous one's.
            channelLabelView.setData(dealData.getIncludes());
        }
    }
}
