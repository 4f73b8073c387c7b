/*
 * Feeds the product search list, mapping each ProductData row to a section header, a product card
 * or a 'more' button. getItemViewType turns the row's type into a layout resource id,
 * onCreateViewHolder uses that id to choose which ProductViewHolder factory to call, and
 * onBindViewHolder fills the matching views. The click callback and analytics helper come in
 * through setters and are used at bind and click time, so both need to be set before product or
 * more rows are bound.
 */
package ch.mitaza.android.presentation.search.view;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import ch.mitaza.android.R;
import ch.mitaza.android.analytics.GoogleAnalyticsHelper;
import ch.mitaza.android.presentation.customviews.CollectionItemView;
import ch.mitaza.android.presentation.search.data.ProductData;

import java.util.List;

public class ProductAdapter extends RecyclerView.Adapter<ProductAdapter.ProductViewHolder> {
    private List<ProductData> items = null;

    private ProductListView.OnItemClick onItemClick;
    private GoogleAnalyticsHelper googleAnalyticsHelper;

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions past the end are reported as section headers rather than throwing.
        if(position<getItemCount()) {
            switch (items.get(position).getType()) {
                case ProductData.TYPE_SECTION_HEADER:
                    return R.layout.view_search_section_header;
                case ProductData.TYPE_PRODUCT:
                    return R.layout.collection_item;
                case ProductData.TYPE_MORE:
                    return R.layout.view_search_more;
                default:
                    throw new IllegalStateException("Unknown view type");
            }
        } else {
            return R.layout.view_search_section_header;
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<ProductData> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void setGoogleAnalyticsHelper(GoogleAnalyticsHelper googleAnalyticsHelper){
        this.googleAnalyticsHelper = googleAnalyticsHelper;
    }

    public void setOnItemClick(ProductListView.OnItemClick onItemClick){
        this.onItemClick = onItemClick;
    }

    @Override
    public void onBindViewHolder(@NonNull final ProductViewHolder holder, int position) {
        holder.itemView.getContext();
        ProductData item = items.get(position);
        // The switch runs on the layout id from getItemViewType, the same key onCreateViewHolder
        // used, so the holder fields read here are the ones its factory set.
        int type = getItemViewType(position);
        switch (type) {
            case R.layout.view_search_section_header:
                holder.tvTitle.setText(item.getTitle());
                break;
            case R.layout.endless_list_load_more_view:
                break;
            case R.layout.view_search_more:
                // The lambda captures item and position at bind time and passes them to
                // onMoreClick when tapped.
                holder.btnMore.setOnClickListener((View v)-> onItemClick.onMoreClick(position, item));
                break;
            case R.layout.collection_item:
                // Runs on every bind, so a product scrolled back into view is reported again.
                googleAnalyticsHelper.trackProductImpression(item.getProductNM(), position);
                // Mutates the shared CollectionItem so its index matches the adapter position,
                // replacing the collection index set when it was built.
                item.getCollectionItem().setIndex(position);
                holder.collectionItemView.setData(item.getCollectionItem(), onItemClick);
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
    }

    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, @LayoutRes int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        ProductViewHolder holder;
        switch (viewType) {
            case R.layout.view_search_section_header:
                holder = ProductViewHolder.forSectionHeader(inflater.inflate(viewType, parent, false));
                break;
            case R.layout.view_search_more:
                View view = inflater.inflate(viewType, parent, false);
                holder = ProductViewHolder.forMoreButton(view);
                // Tints the arrow white and places it to the right of the button text; if the
                // drawable cannot be loaded the button is shown without it.
                Drawable arrowDrawable = ContextCompat.getDrawable(view.getContext(), R.drawable.ic_navigation_next_item);
                if (arrowDrawable != null) {
                    DrawableCompat.setTint(arrowDrawable, Color.WHITE);
                }
                holder.btnMore.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
                break;
            case R.layout.collection_item:
                // Product cards are built in code rather than inflated, so here the layout id
                // serves only as a type key.
                holder = ProductViewHolder.forProduct(new CollectionItemView(parent.getContext()));
                break;
            case R.layout.endless_list_load_more_view:
                holder = ProductViewHolder.forLoading(inflater.inflate(viewType, parent, false));
                break;
            default:
                throw new IllegalStateException("Unknown view type");
        }
        return holder;
    }

    /**
     * Each factory fills only the view field its row kind uses; the others stay null, so code must
     * read only the field that matches the holder's view type.
     */
    static class ProductViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle;
        private Button btnMore;
        private CollectionItemView collectionItemView;

        ProductViewHolder(View itemView) {
            super(itemView);
        }


        static ProductViewHolder forLoading(View view) {
            return new ProductViewHolder(view);
        }

        static ProductViewHolder forMoreButton(View view) {
            final ProductViewHolder holder =new ProductViewHolder(view);
            holder.btnMore = view.findViewById(R.id.tv_more);
            return holder;
        }

        static ProductViewHolder forProduct(CollectionItemView collectionItemView) {
            final ProductViewHolder holder = new ProductViewHolder(collectionItemView);
            holder.collectionItemView = collectionItemView;
            return holder;
        }

        static ProductViewHolder forSectionHeader(View view) {
            final ProductViewHolder holder = new ProductViewHolder(view);
            holder.tvTitle = view.findViewById(R.id.tv_title);
            return holder;
        }

    }
}
