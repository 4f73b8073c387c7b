/*
 * Brand values sent to BrandsApi search within SearchBrandRequestNM.
 */
package ch.mitaza.android.brand.domain

data class Filters(
    val brand: List<String>
)
