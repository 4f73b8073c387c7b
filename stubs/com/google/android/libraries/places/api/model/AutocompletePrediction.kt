// Stand-in for the Google Places SDK (com.google.android.libraries.places:places, not served by
// Maven Central): one suggestion for a typed address.
package com.google.android.libraries.places.api.model

import android.text.SpannableString
import android.text.Spanned
import android.text.style.CharacterStyle

class AutocompletePrediction(
    val placeId: String,
    private val primaryText: String,
    private val secondaryText: String,
) {
    /** The text, with the given style (if any) over all of it. */
    fun getPrimaryText(matchStyle: CharacterStyle?): SpannableString = styled(primaryText, matchStyle)

    fun getSecondaryText(matchStyle: CharacterStyle?): SpannableString = styled(secondaryText, matchStyle)

    fun getFullText(matchStyle: CharacterStyle?): SpannableString =
        styled(if (secondaryText.isEmpty()) primaryText else "$primaryText, $secondaryText", matchStyle)

    private fun styled(text: String, style: CharacterStyle?): SpannableString {
        val spannable = SpannableString(text)
        if (style != null && text.isNotEmpty()) {
            spannable.setSpan(CharacterStyle.wrap(style), 0, text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return spannable
    }
}
