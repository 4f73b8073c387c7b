/*
 * Lists the VARIANT_PICKER, QUANTITY_PICKER and SALE_INFORMATION bottom sheets.
 */
package ch.mitaza.android.presentation.dealproduct.view;

public enum BottomSheet {
    VARIANT_PICKER, QUANTITY_PICKER, SALE_INFORMATION
}
