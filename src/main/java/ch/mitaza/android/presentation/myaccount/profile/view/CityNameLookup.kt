/*
 * Maps a selected index to its city name, and any negative index gives the choose-city prompt
 * instead.
 */
package ch.mitaza.android.presentation.myaccount.profile.view

private class CityNameLookup(private val cities: List<String>, private val chooseCityText: String) : (Int) -> String {
    override fun invoke(index: Int): String {
        return if (index > -1)
            cities[index]
        else
            chooseCityText
    }
}
