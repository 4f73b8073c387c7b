/*
 * Bundles one search result for display: the query, the deal and product rows, their totals and a
 * category filter tree, all set once through the full constructor and read back by getters.
 */
package ch.mitaza.android.presentation.search.data;

import ch.mitaza.android.presentation.customviews.categoryfilter.data.CategoryFilterData;
import ch.mitaza.android.presentation.customviews.categoryfilter.data.TreeNode;

import java.util.List;

public class DisplayData {
    private String query;
    private List<DealData> deals;
    private List<ProductData> products;
    /**
     * Totals are stored as passed and are not computed from the list sizes.
     */
    private int numOfDeals;
    private int numOfProducts;
    private int numOfProductCategories;
    /**
     * Root of the category filter tree offered for this result.
     */
    private TreeNode<CategoryFilterData> filterOptions;

    /**
     * Leaves every field null or zero.
     */
    public DisplayData(){}

    public List<DealData> getDeals() {
        return deals;
    }

    public TreeNode<CategoryFilterData> getFilterOptions() {
        return filterOptions;
    }

    public int getNumOfDeals() {
        return numOfDeals;
    }

    public int getNumOfProductCategories() {
        return numOfProductCategories;
    }

    public int getNumOfProducts() {
        return numOfProducts;
    }

    public List<ProductData> getProducts() {
        return products;
    }

    public String getQuery() {
        return query;
    }

    public DisplayData(String query, List<DealData> deals, List<ProductData> products, int numOfDeals, int numOfProducts, int numOfProductCategories, TreeNode<CategoryFilterData> filterOptions){
        this.query = query;
        this.deals = deals;
        this.products = products;
        this.numOfDeals = numOfDeals;
        this.numOfProducts = numOfProducts;
        this.numOfProductCategories = numOfProductCategories;
        this.filterOptions = filterOptions;
    }


}
