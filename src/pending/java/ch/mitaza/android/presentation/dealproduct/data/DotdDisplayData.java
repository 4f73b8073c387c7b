/*
 * Extends the deal conversion with the price, option, shipping and delivery fields of a
 * single-product offer screen. categoryToDotdDisplayData runs the inherited deal helpers and then
 * the local ones on one target object, so later steps override earlier ones. The expired state is
 * set from the selected product, may be replaced by the variant selector, and is finally decided
 * by the option list. Age confirmation here follows the first product of the category and is
 * skipped once the user has confirmed being over 18.
 */
package ch.mitaza.android.presentation.dealproduct.data;

import android.content.Context;

import ch.mitaza.android.domain.Over18Interactor;
import ch.mitaza.android.domain.user.UserInteractor;
import ch.mitaza.android.networking.models.ReferenceDataNM;
import ch.mitaza.android.networking.models.data.CategoryFullNM;
import ch.mitaza.android.networking.models.data.OptionNM;
import ch.mitaza.android.networking.models.data.ProductNM;
import ch.mitaza.android.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class DotdDisplayData extends DealDisplayData {
	public String fullPrice;
	public String discountedPrice;
	public float discount;
	public String deliveryDate;
	public List<ProductVariant> options;
	public String shippingCostMessage;
	public String shippingCostDisclaimer;
	/**
	 * These three declarations hide the same-named fields of DealDisplayData, so assignments made
	 * through a DotdDisplayData reference set these copies, not the parent's.
	 */
	public String addToCartLabel;
	public boolean showBestPriceGuarantee;
	public String addToCartOutOfStockLabel;

	/**
	 * With no options at all, the product is marked expired and the options are left unchanged. A
	 * single option whose attribute id is 0 or less is shown as the only option and is selected
	 * regardless of selectedOptionId.
	 */
	private static void addProductVariantInfo(ReferenceDataNM referenceDataNM, DotdDisplayData dotdDisplayData, ProductNM porductNM, long selectedOptionId) {
		if (porductNM != null) {
			List<OptionNM> attributes = porductNM.getOptions();
			//no options means expired; a single option without attribute is shown as the only, selected option
			if (attributes.size() == 0 || (attributes.size() == 1 && attributes.get(0).getAttributeId() <= 0)) {
				if (attributes.size() == 0) {
					dotdDisplayData.setExpiredState(true);
				} else {
					ProductVariant variant = ProductVariantKt.toProductVariant(attributes.get(0), referenceDataNM.getMaxAddToCartQuantity());
					variant.setSelected(true);
					List<ProductVariant> options = new ArrayList<>();
					options.add(variant);
					dotdDisplayData.setOptions(options);
				}
			} else {
				List<ProductVariant> options = new ArrayList<>();
				//check is selected and if available
				boolean shouldVerifyAvailability = true;//stays true while no option is available
				for (OptionNM option : attributes) {
					ProductVariant variant = ProductVariantKt.toProductVariant(option, referenceDataNM.getMaxAddToCartQuantity());
					variant.setSelected(selectedOptionId == variant.getId());
					options.add(variant);
					if (shouldVerifyAvailability && variant.isAvailable()) {
						shouldVerifyAvailability = false;
					}
				}
				dotdDisplayData.setExpiredState(shouldVerifyAvailability);
				dotdDisplayData.setOptions(options);
			}
		}
	}

	/**
	 * A logged-in user's free-shipping message, with its disclaimer, is used only when the product
	 * has a shipping cost above 0. Otherwise the product's own message is used without a
	 * disclaimer, and if that is null the earlier message stays. The delivery date is set whenever
	 * the product exists.
	 */
	private static void addShippingInfo(UserInteractor userInteractor, DotdDisplayData dotdDisplayData, ProductNM porductNM) {
		if (porductNM == null) return;
		if (userInteractor.isLoggedIn() && userInteractor.getFreeShippingMessage() != null && porductNM.getShippingCost() > 0) {
			dotdDisplayData.setShippingCostMessage(userInteractor.getFreeShippingMessage(), userInteractor.getFreeShippingDisclaimer());
		} else if (porductNM.getShippingCostMessage() != null) {
			dotdDisplayData.setShippingCostMessage(porductNM.getShippingCostMessage(), null);
		}
		dotdDisplayData.setDeliveryDate(porductNM.getDeliveryInfo());
	}

	private void setOptions(List<ProductVariant> options) {
		this.options = options;
	}

	private void setPriceInfo(String fullPrice, String discountedPrice, float discount) {
		this.fullPrice = fullPrice;
		this.discountedPrice = discountedPrice;
		this.discount = discount;
	}

	private void setShippingCostMessage(String message, String disclaimer) {
		shippingCostMessage = message;
		shippingCostDisclaimer = disclaimer;
	}

	public void setDeliveryDate(String deliveryDate) {
		this.deliveryDate = deliveryDate;
	}


	/**
	 * The anchor price is shown as the full price only when it is positive and differs from the
	 * price. With price 80 and anchor 100, full is the formatted 100 and discounted the formatted
	 * 80; with price 100 and anchor 100 there is no full price. A price of 0 reports a discount of
	 * 100 whatever discount is stored.
	 */
	private static void addPriceInfo(DotdDisplayData dotdDisplayData, ProductNM porductNM) {
		if (porductNM != null) {
			String discountPrice = StringUtils.formatPrice(porductNM.getPrice());
			String fullPrice;
			if (porductNM.getPrice() == porductNM.getAnchorPrice() || porductNM.getAnchorPrice() <= 0) {
				fullPrice = null;
			} else {
				fullPrice = StringUtils.formatPrice(porductNM.getAnchorPrice());
			}
			dotdDisplayData.setPriceInfo(fullPrice,
					discountPrice,
					porductNM.getPrice() == 0.0f ? 100f : porductNM.getDiscount());
		}
	}


	public static void categoryToDotdDisplayData(
			ReferenceDataNM referenceDataNM,
			Context context,
			UserInteractor userInteractor,
			DotdDisplayData dotdDisplayData,
			DotdDisplayData oldDotdDisplayData,
			CategoryFullNM categoryFullNM,
			long selectedProductId,
			long selectedOptionId,
			Over18Interactor over18Interactor) {
		ProductNM selectedProduct = categoryFullNM.getProductWithId(selectedProductId);
		List<ProductNM> products = categoryFullNM.getProducts();
		ProductNM firstProductNM = null;
		if (products != null && categoryFullNM.getProducts().size() > 0) {
			firstProductNM = categoryFullNM.getProducts().get(0);
		}
		// The last of three steps decides the expired state: addExpiredState, then
		// addVariantSelector, then addProductVariantInfo.
		addExpiredState(dotdDisplayData, selectedProduct);
		dotdDisplayData.setAgeConfirmation(
				firstProductNM != null
				&& firstProductNM.isAgeConfirmationRequired()
				&& !over18Interactor.hasConfirmedIsOver18()
		);
		addPriceInfo(dotdDisplayData, selectedProduct);
		addAvailableUntil(dotdDisplayData, categoryFullNM.getAvailableUntil());
		addPagerData(dotdDisplayData, extractImageUrlList(categoryFullNM, selectedProductId));
		addTitleSection(dotdDisplayData, categoryFullNM, selectedProductId);
		addAverageReview(dotdDisplayData, categoryFullNM.getReviewsInfo());
		addFeaturedReview(dotdDisplayData, categoryFullNM.getReviewsInfo());
		addVariantSelector(context, dotdDisplayData, categoryFullNM, oldDotdDisplayData, selectedProductId);
		addDescription(dotdDisplayData, categoryFullNM, selectedProductId);
		addIsAffiliate(dotdDisplayData, categoryFullNM, selectedProductId);
		addProductVariantInfo(referenceDataNM, dotdDisplayData, selectedProduct, selectedOptionId);
		addShippingInfo(userInteractor, dotdDisplayData, selectedProduct);

		dotdDisplayData.addToCartLabel = categoryFullNM.getAddToCartLabel();
		// Unlike the deal conversion, this takes the best-price flag from the selected product,
		// not from the category.
		dotdDisplayData.showBestPriceGuarantee = selectedProduct != null && selectedProduct.getMyBestPriceGuarantee();
		dotdDisplayData.addToCartOutOfStockLabel = categoryFullNM.getAddToCartOutOfStockLabel();

		dotdDisplayData.categoryFullNM = categoryFullNM;
		dotdDisplayData.selectedProductNM = selectedProduct;

		// Opens-soon takes precedence over closed, as in the deal conversion.
		if(categoryFullNM.isOpensSoon()) {
			dotdDisplayData.dealState = DealState.OPENS_SOON;
		} else if(categoryFullNM.isClosed()) {
			dotdDisplayData.dealState = DealState.CLOSED;
		} else {
			dotdDisplayData.dealState = DealState.OPEN;
		}

		addSuggestionsDeals(dotdDisplayData, categoryFullNM.getRelatedItems());
	}


}
