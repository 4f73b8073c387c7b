/*
 * Shows a channel as a mixed RecyclerView list in which each Data row's int type chooses the
 * layout in onCreateViewHolder, the binding branch in onBindViewHolder, and, through
 * ChannelSpanSizeLookup, the row's grid width. Rows are built by Data's static factories. Their
 * equality and hash use only id and type, and that hash also serves as the stable item id. setData
 * swaps in a whole new list and rebinds everything. Card taps, subscribe answers and countdown
 * ends go out through OnItemClick and OnCountDownFinished.
 */
package ch.mitaza.android.presentation.channel.regular.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.banners.domain.CarouselImage;
import ch.mitaza.android.dagger.modules.GlideApp;
import ch.mitaza.android.domain.UrlInteractor;
import ch.mitaza.android.networking.models.data.CategoryLightNM;
import ch.mitaza.android.networking.models.data.IncludesNM;
import ch.mitaza.android.presentation.channel.PromotionalBannersView;
import ch.mitaza.android.presentation.channel.filters.adapterViews.ItemFiltersView;
import ch.mitaza.android.presentation.customviews.ChannelLabelView;
import ch.mitaza.android.presentation.customviews.FreeShippingView;
import ch.mitaza.android.presentation.customviews.countdown.view.AbstractCountDownView;
import ch.mitaza.android.presentation.customviews.countdown.view.ChannelCountDownView;
import ch.mitaza.android.ui.UiText;
import ch.mitaza.android.util.TimeUtils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public class ChannelViewListAdapter extends RecyclerView.Adapter<ChannelViewListAdapter.ChannelListViewHolder> {

    private Context mContext;
    private LayoutInflater mInflater;
    private OnItemClick callback;
    private AbstractCountDownView.OnCountDownFinished onCountDownFinished;
    /**
     * Resource id of the theme's selectableItemBackground, resolved once here and turned into a
     * fresh drawable for each clickable card in onBindViewHolder.
     */
    private final int foregroundSelectableResourceId;

    /**
     * Null until setData is called, and getItemCount then reports 0. The other overrides index
     * into it directly, so they rely on RecyclerView only asking for positions below that count.
     */
    private List<Data> mData;

    public ChannelViewListAdapter(Context context, OnItemClick callback, AbstractCountDownView.OnCountDownFinished onCountDownFinished) {
        mContext = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.callback = callback;
        this.onCountDownFinished = onCountDownFinished;
        TypedValue value = new TypedValue();
        mContext.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, value, true);
        foregroundSelectableResourceId = value.resourceId;
        // Stable ids let RecyclerView match rows across the full notifyDataSetChanged in setData
        // instead of treating every row as new.
        setHasStableIds(true);
    }

    /**
     * Card click listeners capture the position at bind time, so the bounds check guards against a
     * later, shorter list from setData; out-of-range taps are dropped.
     */
    private void onItemClick(int position, View view) {
        if (mData != null && position < mData.size()) {
            callback.onItemClick(mData.get(position), view, position);
        }
    }

    @Override
    public int getItemCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public long getItemId(int position) {
        // Returns Data.hashCode, which is built from id and type only, so two rows with equal id
        // and type get the same item id.
        return mData.get(position).hashCode();
    }

    @Override
    public int getItemViewType(int position) {
        // The type values 0–8 and 999 are the cases handled by onCreateViewHolder;
        // ChannelSpanSizeLookup reads the same values.
        return mData.get(position).type;
    }

    public void setData(List<Data> list) {
        mData = list;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ChannelListViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        Data d = mData.get(position);
        switch (viewType) {
            case 0: // Free Shipping
                // The title is a UiText and is resolved to a string with the adapter's context at
                // bind time.
                holder.freeShippingView.setTexts(d.title.asString(mContext), d.subTitle);
                break;
            case 1: // Product
                // Only product rows toggle subtitle visibility. An empty or null subtitle hides
                // it, for example "" gives GONE.
                if (d.subTitle != null && !d.subTitle.isEmpty()) {
                    holder.tvSubtitle.setVisibility(View.VISIBLE);
                    holder.tvSubtitle.setText(d.subTitle);
                } else {
                    holder.tvSubtitle.setVisibility(View.GONE);
                }
                // fall through
            case 2: // Deal

                // Product rows fall through to here, so both products and deals load the image,
                // set title, subtitle and prices, run the countdown, set labels and attach the
                // click.
                GlideApp.with(holder.imageView)
                        .load(d.imageUrl)
                        .into(holder.imageView);

                holder.tvTitle.setText(d.title.asString(mContext));
                holder.tvSubtitle.setText(d.subTitle);
                holder.tvPricingLabel.setText(d.pricingLabel);
                holder.tvPricingValue.setText(d.pricingValue);

                if (d.pricingFull != null) {
                    holder.tvPricingFull.setVisibility(View.VISIBLE);
                    // The strike-through bit is ORed onto the existing paint flags so other text
                    // styling is kept. The full price is shown only when it is non-null.
                    holder.tvPricingFull.setPaintFlags(holder.tvPricingFull.getPaintFlags() |
                            Paint.STRIKE_THRU_TEXT_FLAG);

                    holder.tvPricingFull.setText(d.pricingFull);
                } else {
                    holder.tvPricingFull.setVisibility(View.GONE);
                }

                if (d.availableUntil != null) {
                    holder.cdAvailableUntil.setVisibility(View.VISIBLE);
                    // The remaining time is computed from the availableUntil string at bind time;
                    // the shared onCountDownFinished is passed in so the view can report when it
                    // finishes.
                    holder.cdAvailableUntil.setRemainingTimeInMillis(TimeUtils.INSTANCE.calculateTimeInMillisUntil(d.availableUntil), onCountDownFinished);
                } else {
                    holder.cdAvailableUntil.setVisibility(View.GONE);
                }

                holder.channelLabelView.setData(d.includes);

                // The listener passes the card view along with the position so the receiver gets
                // the tapped view as well as the row.
                holder.cardView.setOnClickListener(view -> {
                    onItemClick(position, holder.cardView);
                });
                break;
            case 3: // Subscribe
                holder.tvTitle.setText(d.title.asString(mContext));
                // Both button labels are string resources set by createSubscribe, so only
                // subscribe rows carry non-null labels here.
                holder.tvOk.setText(d.okButtonLabel.asString(mContext));
                holder.tvCancel.setText(d.cancelButtonLabel.asString(mContext));

                holder.tvOk.setOnClickListener(view -> {
                    if (callback != null)
                        callback.onSubscribe();
                });
                holder.tvCancel.setOnClickListener(view -> {
                    if (callback != null)
                        callback.onHideSubscribe();
                });

                break;
            case 4: // Xmas
                // Christmas rows show image, title and labels only; the countdown is always hidden
                // and no prices are bound.
                GlideApp.with(holder.imageView)
                        .load(d.imageUrl)
                        .into(holder.imageView);

                holder.tvTitle.setText(d.title.asString(mContext));
                holder.cdAvailableUntil.setVisibility(View.GONE);
                holder.channelLabelView.setData(d.includes);

                holder.cardView.setOnClickListener(view -> {
                    onItemClick(position, holder.cardView);
                });
                break;
            case 5: // Filters
                // Only createFilter sets filters; a row without them leaves the view unchanged.
                if (d.filters != null) {
                    holder.itemFiltersView.setFilters(d.filters, d.callback);
                }
                break;
            case 6: // Deal - No Info
                // This variant binds no title or prices, only image, countdown, labels and the
                // click.
                GlideApp.with(holder.imageView)
                        .load(d.imageUrl)
                        .into(holder.imageView);

                if (d.availableUntil != null) {
                    holder.cdAvailableUntil.setVisibility(View.VISIBLE);
                    holder.cdAvailableUntil.setRemainingTimeInMillis(TimeUtils.INSTANCE.calculateTimeInMillisUntil(d.availableUntil), onCountDownFinished);
                } else {
                    holder.cdAvailableUntil.setVisibility(View.GONE);
                }

                holder.channelLabelView.setData(d.includes);

                holder.cardView.setOnClickListener(view -> {
                    onItemClick(position, holder.cardView);
                });
                break;
            case 7: // Deal - No Time
                // This variant binds title and prices but touches no countdown.
                GlideApp.with(holder.imageView)
                        .load(d.imageUrl)
                        .into(holder.imageView);

                holder.tvTitle.setText(d.title.asString(mContext));
                holder.tvSubtitle.setText(d.subTitle);
                holder.tvPricingLabel.setText(d.pricingLabel);
                holder.tvPricingValue.setText(d.pricingValue);

                if (d.pricingFull != null) {
                    holder.tvPricingFull.setVisibility(View.VISIBLE);
                    holder.tvPricingFull.setPaintFlags(holder.tvPricingFull.getPaintFlags() |
                            Paint.STRIKE_THRU_TEXT_FLAG);

                    holder.tvPricingFull.setText(d.pricingFull);
                } else {
                    holder.tvPricingFull.setVisibility(View.GONE);
                }

                holder.channelLabelView.setData(d.includes);

                holder.cardView.setOnClickListener(view -> {
                    onItemClick(position, holder.cardView);
                });
                break;
            case 8: // Promotion Banners
                // The holder for type 8 wraps the banners view itself, so the view is taken from
                // itemView rather than from a holder field.
                PromotionalBannersView bannersView = (PromotionalBannersView) holder.itemView;
                String channelParentId, channelId;
                // A distinct parent id is passed together with the channel id. If the parent is
                // null or equals the channel, the channel id moves into the parent slot and the
                // child is null. Example: ("p","c") gives ("p","c"), while (null,"c") or ("c","c")
                // gives ("c",null).
                if (d.channelParentId != null && !d.channelParentId.equals(d.channelId)) {
                    channelParentId = d.channelParentId;
                    channelId = d.channelId;
                } else {
                    channelParentId = d.channelId;
                    channelId = null;
                }
                bannersView.setData(channelParentId, channelId, d.promotionalBanners, d.promotionalBannerAutoScrollDuration, d.promotionalBannersCallback);
                break;
        }
        if (holder.cardView != null) {
            // Rows marked non-clickable lose the ripple foreground. Because views are recycled, it
            // has to be cleared explicitly each time.
            if (d.isClickable) {
                holder.cardView.setForeground(AppCompatResources.getDrawable(mContext, foregroundSelectableResourceId));
            } else {
                holder.cardView.setForeground(null);
            }
        }
    }

    @NonNull
    @Override
    public ChannelListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 1, 2, 4, 6, 7 and 999 share forView and differ only in their layout. Type 999 has
        // no bind case, so onBindViewHolder only sets its foreground.
        switch (viewType) {
            case 0:
                return ChannelListViewHolder.forFreeShipping(
                        mInflater.inflate(R.layout.channel_list_free_shipping, parent, false));
            case 1:
                return ChannelListViewHolder.forView(
                        mInflater.inflate(R.layout.channel_list_item_product, parent, false));
            case 2:
                return ChannelListViewHolder.forView(
                        mInflater.inflate(R.layout.channel_list_item_deal, parent, false));
            case 3:
                return ChannelListViewHolder.forSubscribe(
                        mInflater.inflate(R.layout.channel_list_subscribe, parent, false));
            case 4:
                return ChannelListViewHolder.forView(
                        mInflater.inflate(R.layout.channel_list_item_deal_christmas, parent, false));
            case 5:
                // The filters row is built in code rather than inflated, and forFilters takes the
                // root view as the ItemFiltersView.
                return ChannelListViewHolder.forFilters(
                        new ItemFiltersView(mContext));
            case 6:
                return ChannelListViewHolder.forView(
                        mInflater.inflate(R.layout.channel_list_item_deal_flat_no_info, parent, false));
            case 7:
                return ChannelListViewHolder.forView(
                        mInflater.inflate(R.layout.channel_list_item_deal_flat_no_time, parent, false));
            case 8:
                // Built with the plain constructor, so every view field of this holder stays null
                // and binding goes through itemView.
                PromotionalBannersView view = new PromotionalBannersView(mContext);
                return new ChannelListViewHolder(view);
            case 999:
                return ChannelListViewHolder.forView(
                        mInflater.inflate(R.layout.endless_list_load_more_view, parent, false));
        }
        return null;
    }

    /**
     * One list row. Each factory fills only the fields its type uses, and the rest stay null, 0 or
     * false, or keep the defaults below.
     */
    public static class Data {
        private long id;
        private int type;
        private String imageUrl;
        private UiText title;
        private String subTitle;
        private String pricingLabel;
        private String pricingValue;
        private String pricingFull;
        private IncludesNM includes;
        private String availableUntil;

        private CategoryLightNM category;

        /**
         * Public fields that are set only by the subscribe, filter and banner factories
         * respectively.
         */
        public UiText okButtonLabel;
        public UiText cancelButtonLabel;

        public List<ItemFiltersView.ItemFilter> filters;
        public ItemFiltersView.OnClick callback;

        private String channelId;
        private String channelParentId;
        public List<CarouselImage> promotionalBanners;
        public Function3<CarouselImage, Integer, Context, Unit> promotionalBannersCallback;
        /**
         * Stays -1 unless createPromotionalBanner supplies a value; it is passed unchanged to
         * PromotionalBannersView.
         */
        public int promotionalBannerAutoScrollDuration = -1;

        /**
         * True for every row except those from create whose category jump URL is static.
         */
        private boolean isClickable = true;

        /**
         * Used for product and deal types. category must be non-null because its jump URL is read
         * to decide isClickable.
         */
        public static Data create(int type, long id, String imageUrl, String title, String subTitle, String pricingLabel,
                                  String pricingValue, String pricingFull, IncludesNM includes, String availableUntil, CategoryLightNM category) {
            Data data = new Data();
            data.id = id;
            data.type = type;
            data.imageUrl = imageUrl;
            data.title = new UiText.DynamicString(title);
            data.subTitle = subTitle;
            data.pricingLabel = pricingLabel;
            data.pricingValue = pricingValue;
            data.pricingFull = pricingFull;
            data.availableUntil = availableUntil;
            data.includes = includes;
            data.category = category;

            data.isClickable = !UrlInteractor.isStaticUrl(category.getJumpToUrl());

            return data;
        }

        public static Data createFreeShipping(String title, String subTitle) {
            Data data = new Data();
            // The id is the title's hash, or 0 for a null title, so two free-shipping rows with
            // the same title compare equal and share an item id.
            data.id = title != null ? title.hashCode() : 0;
            data.type = 0;
            data.title = new UiText.DynamicString(title);
            data.subTitle = subTitle;
            return data;
        }

        public static Data createSubscribe() {
            Data data = new Data();
            // The id stays 0, so any two subscribe rows are equal and get the same item id;
            // createFilter and createPromotionalBanner likewise leave id at 0.
            data.type = 3;
            data.title = new UiText.StringResource(R.string.subscribe_message);
            data.okButtonLabel = new UiText.StringResource(R.string.subscribe_yes);
            data.cancelButtonLabel = new UiText.StringResource(R.string.subscribe_no);
            return data;
        }

        public static Data createFilter(List<ItemFiltersView.ItemFilter> filters, ItemFiltersView.OnClick callback) {
            Data data = new Data();
            data.type = 5;
            data.filters = filters;
            data.callback = callback;
            return data;
        }

        public static Data createPromotionalBanner(String channelId, String channelParentId,
                List<CarouselImage> promotionalBanners, int promotionalBannerAutoScrollDuration, Function3<CarouselImage, Integer, Context, Unit> callback) {
            Data data = new Data();
            data.type = 8;
            data.channelId = channelId;
            data.channelParentId = channelParentId;
            data.promotionalBanners = promotionalBanners;
            data.promotionalBannerAutoScrollDuration = promotionalBannerAutoScrollDuration;
            data.promotionalBannersCallback = callback;
            return data;
        }

        /**
         * Compares only id and type, so rows that differ in text, price or image still count as
         * equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            Data data = (Data) o;
            return id == data.id &&
                    type == data.type;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "id=" + id +
                    ", type=" + type +
                    ", imageUrl='" + imageUrl + '\'' +
                    ", title='" + title + '\'' +
                    ", subTitle='" + subTitle + '\'' +
                    ", pricingLabel='" + pricingLabel + '\'' +
                    ", pricingValue='" + pricingValue + '\'' +
                    ", pricingFull='" + pricingFull + '\'' +
                    ", includes=" + includes +
                    ", availableUntil=" + availableUntil +
                    ", category=" + category +
                    ", okButtonLabel='" + okButtonLabel + '\'' +
                    ", cancelButtonLabel='" + cancelButtonLabel + '\'' +
                    '}';
        }

        public long getId() {
            return id;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getType() {
            return type;
        }

        @Override
        public int hashCode() {
            // Folds the 64-bit id into an int and mixes in the type, e.g. id 5 and type 2 give
            // 5*31+2 = 157, and id 0 with type 3 gives 3.
            return (int) (id ^ (id >>> 32)) * 31 + type;
        }
    }

    /**
     * Holds the views for every row type in one class. Each factory fills just the fields its
     * layout has, and the rest stay null.
     */
    static class ChannelListViewHolder extends RecyclerView.ViewHolder {
        CardView cardView;
        ImageView imageView;
        ChannelCountDownView cdAvailableUntil;
        ChannelLabelView channelLabelView;

        TextView tvTitle;
        TextView tvSubtitle;
        TextView tvPricingLabel;
        TextView tvPricingValue;
        TextView tvPricingFull;
        TextView tvOk;
        TextView tvCancel;

        ItemFiltersView itemFiltersView;

        FreeShippingView freeShippingView;

        ChannelListViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * findViewById leaves a field null when the inflated layout lacks that id, so the bind
         * branches touch only the views their type uses.
         */
        static ChannelListViewHolder forView(View view) {
            ChannelListViewHolder holder = new ChannelListViewHolder(view);
            holder.cardView = view.findViewById(R.id.card_view);
            holder.imageView = view.findViewById(R.id.image_view);
            holder.cdAvailableUntil = view.findViewById(R.id.available_until);
            holder.channelLabelView = view.findViewById(R.id.include_label);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            holder.tvSubtitle = view.findViewById(R.id.subtitle);
            holder.tvPricingLabel = view.findViewById(R.id.tv_pricing_label);
            holder.tvPricingValue = view.findViewById(R.id.tv_pricing_value);
            holder.tvPricingFull = view.findViewById(R.id.tv_pricing_full);
            return holder;
        }

        static ChannelListViewHolder forFreeShipping(View view) {
            ChannelListViewHolder holder = new ChannelListViewHolder(view);
            holder.freeShippingView = view.findViewById(R.id.free_shipping);
            return holder;
        }

        static ChannelListViewHolder forSubscribe(View view) {
            ChannelListViewHolder holder = new ChannelListViewHolder(view);
            holder.tvTitle = view.findViewById(R.id.tv_subscribe);
            holder.tvOk = view.findViewById(R.id.btn_subscribe);
            holder.tvCancel = view.findViewById(R.id.btn_no);
            return holder;
        }

        static ChannelListViewHolder forFilters(View view) {
            ChannelListViewHolder holder = new ChannelListViewHolder(view);
            holder.itemFiltersView = (ItemFiltersView) view;
            return holder;
        }
    }

    /**
     * Receiver for card taps and for the subscribe row's yes and no buttons. The subscribe calls
     * are skipped when no callback was given.
     */
    public static abstract class OnItemClick {
        public abstract void onItemClick(Data data, View view, int position);

        public abstract void onSubscribe();

        public abstract void onHideSubscribe();
    }
}
