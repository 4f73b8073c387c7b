/*
 * Converts network category and product models into the domain Collection and Product types.
 * toCollection maps each embedded product through toCollectionProduct, so a whole category payload
 * becomes one nested domain object in a single call.
 */
package ch.mitaza.android.presentation.collection.domain

import ch.mitaza.android.networking.models.data.CategoryFullNM
import ch.mitaza.android.networking.models.data.ProductNM
import ch.mitaza.android.util.TimeUtils

/**
 * Copies the category fields one to one and turns both date strings into Dates through the same
 * TimeUtils helper. A null product list becomes an empty list, so Collection.products is never
 * null.
 */
fun CategoryFullNM.toCollection() =
    Collection(
        id = getId(),
        title = getTitle(),
        subtitle = getSubtitle(),
        description = getDescription(),
        availableFrom = TimeUtils.availableUntilStringToDate(getAvailableFrom()),
        availableUntil = TimeUtils.availableUntilStringToDate(getAvailableUntil()),
        saleType = getSaleType(),
        brands = getBrands(),
        analyticsTag = getTag(),
        minimumBasketAmount = getMinimumBasketAmount(),
        returnEnabled = getReturnEnabled(),
        freeReturn = getFreeReturn(),
        coverImage = getCover(),
        shippingCosts = getShippingCosts(),
        shippingCostsMsg = getShippingCostsMsg(),
        deliveryInfo = getDeliveryInformation(),
        slug = getSlug(),

        products = products?.map { it.toCollectionProduct() } ?: emptyList(),

        sizeFilters = getSizeFilters(),
        brandFilters = getBrandFilters(),
        facetCategories = facetCategories,
        isDeliveryInformationIdenticalAsItems = isDeliveryInformationIdenticalAsItems()
    )

/**
 * Replaces null images and null size filter ids with empty lists, but leaves options and
 * availability nullable. Keeps a reference to the source ProductNM in networkModel for code that
 * still needs the network form.
 */
fun ProductNM.toCollectionProduct() =
    Product(
        id = id,
        associatedCategoryIds = associatedCategoryIds,
        title = title,
        price = price,
        anchorPrice = anchorPrice,
        discount = discount,
        brand = brandLabel,
        availability = availability,
        options = options,
        images = images ?: emptyList(),
        availableUntil =
        TimeUtils.availableUntilStringToDate(availableUntil),
        availableFrom =
        TimeUtils.availableUntilStringToDate(availableFrom),
        isAgeConfirmationRequired = isAgeConfirmationRequired,
        isUniqueSize = isUniqueSize,
        queueId = queueId,
        sizeFilterIds = availableSizeFilterIds ?: emptyList(),
        networkModel = this
    )
