/*
 * Turns a category model and the id of the chosen product into the flat fields a deal screen
 * shows. categoryToDealDisplayData is the entry point: it runs the static add* helpers in a fixed
 * order on one target object, and each helper fills one area such as title, images, variants,
 * description or affiliate flag. Several helpers write the expired state, so the last one to run
 * decides it. The helpers are package-visible and static, so a subclass builder can run the same
 * steps on its own object.
 */
package ch.mitaza.android.presentation.dealproduct.data;

import android.content.Context;

import ch.mitaza.android.R;
import ch.mitaza.android.networking.models.data.AffiliateNM;
import ch.mitaza.android.networking.models.data.CategoryFullNM;
import ch.mitaza.android.networking.models.data.ProductNM;
import ch.mitaza.android.networking.models.data.SaleType;
import ch.mitaza.android.util.HtmlParserUtils;
import ch.mitaza.android.util.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DealDisplayData extends SoldItemDisplayData {

	public enum DealState {
		OPEN,
		CLOSED,
		OPENS_SOON
	}

	/**
	 * Set only by the category conversion; stays null until categoryToDealDisplayData or a
	 * subclass builder has run.
	 */
	protected DealState dealState;

	/**
	 * Holds one entry per product in the category, with sold-out ones after the others. It may be
	 * the same list instance as the previous display data's when that list was reused.
	 */
	public List<DealVariant> variants;
	public String htmlDescription;
	public boolean isAffiliate;
	public boolean isNoStress;
	/**
	 * True when at least one product in the category offers a deposit price, not only the selected
	 * one.
	 */
	public boolean hasDepositePrices;
	public String addToCartLabel;
	public boolean showBestPriceGuarantee;
	public String addToCartOutOfStockLabel;
	public CategoryFullNM categoryFullNM;
	public ProductNM selectedProductNM;


	public DealDisplayData() {
	}

	public DealState getDealState() {
		return dealState;
	}

	/**
	 * City and travel products are titled with the category title, and other types with the
	 * product title; the short description and category title are passed in both cases. Nothing is
	 * set when the category has no product list or the id is not found.
	 */
	static void addTitleSection(DealDisplayData displayData, CategoryFullNM categoryFullNM, long selectedProductId) {
		if (categoryFullNM.getProducts() != null) {
			ProductNM productNM = categoryFullNM.getProductWithId(selectedProductId);
			if (productNM != null) {
				if (productNM.getType() == SaleType.CITY || productNM.getType() == SaleType.TRAVEL) {
					displayData.setTitle(categoryFullNM.getTitle(), productNM.getShortDescription(), categoryFullNM.getTitle());
				} else {
					displayData.setTitle(productNM.getTitle(), productNM.getShortDescription(), categoryFullNM.getTitle());
				}
			}
		}
	}

	/**
	 * If a previous display data already holds variants, that list is reused and only its
	 * selection and the expired state change, so the products are not read again. The old variant
	 * objects are changed in place, so the old display data sees the new selection too. Otherwise
	 * one variant is built per product. An empty or null product list leaves the variants, expired
	 * state and deposit flag untouched.
	 */
	static void addVariantSelector(Context context, DealDisplayData dealDisplayData, CategoryFullNM categoryFullNM, DealDisplayData oldDealDisplayData, long selectedProductId) {
		List<ProductNM> products = categoryFullNM.getProducts();

		// reuse the previously built variants and only move the selection
		if (oldDealDisplayData != null && oldDealDisplayData.variants != null) {
			boolean expired = false;
			for (DealVariant variant : oldDealDisplayData.variants) {
				variant.isSelected = variant.id == selectedProductId;
				// Expired reflects only the selected variant: if the selected product is sold out,
				// expired becomes true even when the other variants are in stock.
				if (variant.isSelected && variant.isSoldOut) {
					expired = true;
				}
			}
			dealDisplayData.setVariants(oldDealDisplayData.variants);
			dealDisplayData.setExpiredState(expired);
			dealDisplayData.setHasDepositePrices(oldDealDisplayData.hasDepositePrices);
			return;
		}

		if (products != null && products.size() > 0) {
			List<DealVariant> variantList = new ArrayList<>();
			boolean expired = false;
			boolean depositePricesAvailable = false;
			for (ProductNM productNM : products) {
				variantList.add(toVariant(context, productNM, selectedProductId, categoryFullNM.isFreeDeal()));
				// Or-ing keeps the flag true once any product has a deposit price.
				depositePricesAvailable = depositePricesAvailable || productNM.getDepositePriceAvailable();
				if (selectedProductId == productNM.getId()) {
					expired = "sold_out".equals(productNM.getAvailability().getType());
				}
			}
			//sort variants, sold out ones last
			Collections.sort(variantList, (v1, v2) -> {
				if (v1.isSoldOut && !v2.isSoldOut) {
					return 1;
				}
				if (!v1.isSoldOut && v2.isSoldOut) {
					return -1;
				}
				return 0;
			});
			dealDisplayData.setVariants(variantList);
			dealDisplayData.setExpiredState(expired);
			dealDisplayData.setHasDepositePrices(depositePricesAvailable);
		}
	}

	/**
	 * The description stays null when the product or its description is missing; otherwise it is
	 * converted to HTML here.
	 */
	static void addDescription(DealDisplayData displayData, CategoryFullNM categoryFullNM, long productId) {
		if (categoryFullNM.getProducts() != null) {
			ProductNM productNM = categoryFullNM.getProductWithId(productId);
			if (productNM != null && productNM.getDescription() != null) {
				displayData.setHtmlDescription(HtmlParserUtils.dealsDetailsDataToHtml(productNM.getDescription()));
			}
		}
	}

	/**
	 * Changes the flag only when the product exists. A product without affiliate data counts as
	 * not affiliate, and one with affiliate data uses its active flag.
	 */
	static void addIsAffiliate(DealDisplayData displayData, CategoryFullNM categoryFullNM, long selectedProductId) {
		ProductNM product = categoryFullNM.getProductWithId(selectedProductId);
		if (product != null) {
			AffiliateNM affiliate = product.getAffiliate();
			if (affiliate != null) {
				displayData.setIsAffiliate(affiliate.isActive());
			} else {
				displayData.setIsAffiliate(false);
			}
		}
	}

	/**
	 * Expired means the availability type is exactly "sold_out"; other types such as "almost"
	 * count as not expired. With a null product the state is left as it was.
	 */
	static void addExpiredState(SoldItemDisplayData displayData, ProductNM productNM) {
		if (productNM != null) {
			displayData.setExpiredState("sold_out".equals(productNM.getAvailability().getType()));
		}
	}

	/**
	 * Returns null, not an empty list, when the category, its products or the selected product is
	 * missing; the pager helper receives that null unchanged.
	 */
	static List<String> extractImageUrlList(CategoryFullNM categoryFullNM, long selectedProductId) {
		if (categoryFullNM == null) {
			return null;
		}
		if (categoryFullNM.getProducts() != null) {
			ProductNM productNM = categoryFullNM.getProductWithId(selectedProductId);
			if (productNM != null) {
				return productNM.getImages();
			}
		}
		return null;
	}

	public void setVariants(List<DealVariant> variants) {
		this.variants = variants;
	}

	private void setIsAffiliate(boolean isAffiliate) {
		this.isAffiliate = isAffiliate;
	}

	private void setHtmlDescription(String htmlDescription) {
		this.htmlDescription = htmlDescription;
	}

	private void setHasDepositePrices(boolean hasDepositePrices) {
		this.hasDepositePrices = hasDepositePrices;
	}

	/**
	 * For the badge, a price of 0 shows the free label even when a discount is set. Otherwise a
	 * discount of 0 gives an empty badge, and a discount of 30 gives the discount text filled with
	 * "30". The crossed-out anchor price is empty when there is no discount or the whole deal is
	 * free.
	 */
	private static DealVariant toVariant(Context context, ProductNM productNM, long selectedProductId, boolean freeDeal) {
		boolean isSelected = productNM.getId() == selectedProductId;
		int discount = productNM.getDiscount();
		String badgeText;
		if (productNM.getPrice() == 0) {
			badgeText = context.getString(R.string.free_label);
		} else if (discount == 0) {
			badgeText = "";
		} else {
			badgeText = context.getString(R.string.product_discount, String.valueOf(discount));
		}
		String anchorPrice;
		String fullPrice;
		String depositePrice = null;
		String restPrice = null;
		if (discount == 0 || freeDeal) {
			anchorPrice = "";
		} else {
			anchorPrice = StringUtils.formatPrice(productNM.getAnchorPrice());
		}
		// With a deposit, the full price comes from the full-price field, the product price is the
		// deposit part and the rest price is the remainder. Without a deposit, the product price
		// is shown as the full price and deposit and rest stay null.
		if (productNM.getDepositePriceAvailable()) {
			fullPrice = StringUtils.formatPrice(productNM.getFullPrice());
			depositePrice = StringUtils.formatPrice(productNM.getPrice());
			restPrice = StringUtils.formatPrice(productNM.getRestPrice());
		} else{
			fullPrice = StringUtils.formatPrice(productNM.getPrice());
		}
		return new DealVariant(productNM.getId(),
				productNM.getTitle(),
				fullPrice,
				anchorPrice,
				depositePrice, restPrice,
				badgeText,
				"sold_out".equals(productNM.getAvailability().getType()),
				"almost".equals(productNM.getAvailability().getType()),
				productNM.getAvailability().getLabel(),
				isSelected,
				productNM.getAllowBuyAsGift()
		);
	}

	/**
	 * Order matters for the expired state: addExpiredState sets it from the selected product, then
	 * addVariantSelector overwrites it whenever it builds or reuses variants.
	 */
	public static void categoryToDealDisplayData(Context context, DealDisplayData dealDisplayData, DealDisplayData oldDealDisplayData, CategoryFullNM categoryFullNM, long selectedProductId) {
		ProductNM productNM = categoryFullNM.getProductWithId(selectedProductId);
		addExpiredState(dealDisplayData, productNM);
		dealDisplayData.setAgeConfirmation(productNM != null && productNM.isAgeConfirmationRequired());
		addAvailableUntil(dealDisplayData, categoryFullNM.getAvailableUntil());
		addPagerData(dealDisplayData, extractImageUrlList(categoryFullNM, selectedProductId));
		addTitleSection(dealDisplayData, categoryFullNM, selectedProductId);
		addAverageReview(dealDisplayData, categoryFullNM.getReviewsInfo());
		addFeaturedReview(dealDisplayData, categoryFullNM.getReviewsInfo());
		addVariantSelector(context, dealDisplayData, categoryFullNM, oldDealDisplayData, selectedProductId);
		addDescription(dealDisplayData, categoryFullNM, selectedProductId);
		addIsAffiliate(dealDisplayData, categoryFullNM, selectedProductId);
		dealDisplayData.isNoStress = categoryFullNM.isNoStress();
		dealDisplayData.addToCartLabel = categoryFullNM.getAddToCartLabel();
		dealDisplayData.showBestPriceGuarantee = categoryFullNM.isBestPriceGuaranteed();
		dealDisplayData.addToCartOutOfStockLabel = categoryFullNM.getAddToCartOutOfStockLabel();
		dealDisplayData.categoryFullNM = categoryFullNM;
		dealDisplayData.selectedProductNM = productNM;

		// Opens-soon is checked first, so a category flagged both opens-soon and closed is shown
		// as opening soon.
		if (categoryFullNM.isOpensSoon()) {
			dealDisplayData.dealState = DealState.OPENS_SOON;
		} else if (categoryFullNM.isClosed()) {
			dealDisplayData.dealState = DealState.CLOSED;
		} else {
			dealDisplayData.dealState = DealState.OPEN;
		}
		addSuggestionsDeals(dealDisplayData, categoryFullNM.getRelatedItems());
	}
}
