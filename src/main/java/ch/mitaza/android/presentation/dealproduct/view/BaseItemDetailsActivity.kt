package ch.mitaza.android.presentation.dealproduct.view

import ch.mitaza.android.presentation.BaseToolbarActivity

/**
 * Base of the item-details screens (quick add): a toolbar screen with the cart, whose toolbar,
 * wait dialog, subscriptions and handled errors come from BaseToolbarActivity and MitaZaActivity.
 */
abstract class BaseItemDetailsActivity : BaseToolbarActivity()
