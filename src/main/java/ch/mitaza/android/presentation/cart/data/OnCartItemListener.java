/*
 * Callbacks that a cart list reports to: item and category taps, a quantity change given as old
 * and new value, deletion, and gift receiver updates as a Compose TextFieldValue or as a plain
 * String.
 */
package ch.mitaza.android.presentation.cart.data;

import androidx.compose.ui.text.input.TextFieldValue;

public interface OnCartItemListener {

  void onItemClick(CartItem cartItem);

  void onCategoryClick(CartCategoryItem item);

  void onChangeQuantity(CartItem cartItem, int from, int to);

  void onDelete(CartItem cartItem);

  void onGiftReceiverChanging(CartItem cartItem, TextFieldValue receiver);

  void onGiftReceiverChange(CartItem cartItem, String receiver);

}
