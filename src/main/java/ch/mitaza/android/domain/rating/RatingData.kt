package ch.mitaza.android.domain.rating

/**
 * What the rate-the-app prompt remembers: sessions counted since the last prompt, and whether the
 * app was rated already.
 */
class RatingData {
    var countSessions: Int = 0
    var wasRatedBefore: Boolean = false
}
