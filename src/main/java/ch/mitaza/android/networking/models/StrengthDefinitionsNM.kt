package ch.mitaza.android.networking.models

import java.util.ArrayList

/**
 * Model definition for rules and colors related information
 *
 * [StrengthDefinitionsNM.gaugeColor] the color associated with the [StrengthDefinitionsNM.rulesQuantityMatching]
 * [StrengthDefinitionsNM.label] the label to display on the strength indicator
 * [StrengthDefinitionsNM.labelColor] the label color
 * [StrengthDefinitionsNM.rulesQuantityMatching] a list of one or more integers describing the amount of passwords rules that are met
 */
data class StrengthDefinitionsNM(val gaugeColor: String,
                                 val id: String,
                                 val label: String,
                                 val labelColor: String,
                                 val rulesQuantityMatching: ArrayList<Int>?)
