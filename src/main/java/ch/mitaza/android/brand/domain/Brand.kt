/*
 * Read-only brand contract with code list, optional description, display name and URL key.
 */
package ch.mitaza.android.brand.domain

interface Brand {
    val codeList: List<String>
    /**
     * Only nullable property here.
     */
    val description: String?
    val displayName: String
    val urlKey: String
}
