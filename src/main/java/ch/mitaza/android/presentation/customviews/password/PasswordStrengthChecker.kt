/*
 * Scores a password against regex policy rules and publishes the result through LiveData, so its
 * methods must run on the main thread. setRules stores the rules and strength definitions and
 * evaluates at once. After that, each edit, received as a TextWatcher, recomputes the per-rule
 * checks, the required-rule status, the strength level and emptiness.
 */
package ch.mitaza.android.presentation.customviews.password

import android.text.Editable
import android.text.TextWatcher
import androidx.lifecycle.MutableLiveData
import ch.mitaza.android.networking.models.PolicyRulesNM
import ch.mitaza.android.networking.models.StrengthDefinitionsNM
import java.util.regex.Pattern

class PasswordStrengthChecker : TextWatcher {

    /**
     * The view observes these instances once, so assigning new MutableLiveData objects to these
     * vars would leave it observing the old ones.
     */
    var isNotEmpty = MutableLiveData(false)
    var matchesAllRequiredRules = MutableLiveData(false)
    var updatedStrengthLevel = MutableLiveData<StrengthLevel?>()
    var updatedLabelList = MutableLiveData<List<PolicyRulesAdapterData>>()
    private var policyRulesList: List<PolicyRulesNM> = ArrayList()
    var strengthDefinitionsList: List<StrengthDefinitionsNM> = ArrayList()

    private fun adapterDataForInput(text: CharSequence): List<PolicyRulesAdapterData> {
        return policyRulesList.map {
            PolicyRulesAdapterData(
                it.label,
                it.matches(text),
                it.isRequired ?: false
            )
        }
    }

    private fun PolicyRulesNM.matches(text: CharSequence): Boolean {
        // find() accepts a match anywhere in the text, so a pattern must carry its own anchors to
        // test the whole password.
        return Pattern.compile(regex).matcher(text).find()
    }

    private fun strengthLevelForAdapterData(text: CharSequence): StrengthLevel? {
        val countOfMatches = policyRulesList.count { it.matches(text) }

        val firstRequiredNotMatched = policyRulesList
            .firstOrNull {
                it.isRequired == true && !it.matches(text)
            }

        // A missed required rule selects the definition linked by that rule's strengthId.
        // Otherwise the match count decides: for example, with 3 of 4 rules matched, the first
        // definition whose rulesQuantityMatching contains 3 is picked.
        val levelDefinition: StrengthDefinitionsNM? =
            if (firstRequiredNotMatched == null) {
                strengthDefinitionsList.firstOrNull {
                    it.rulesQuantityMatching?.contains(countOfMatches) == true
                }
            } else {
                strengthDefinitionsList.firstOrNull {
                    it.id == firstRequiredNotMatched.strengthId
                }
            }



        return levelDefinition?.let {
            StrengthLevel(
                it.label, countOfMatches, it.gaugeColor, it.labelColor
            )
        }
    }

    // Trims leading white space and collapses trailing white space to at most one character
    override fun afterTextChanged(s: Editable?) {
        // Remove leading white space
        if (s != null) {
            var i = 0
            while (i < s.length && Character.isWhitespace(s[i])) {
                i++
            }
            // A replace that changes the text re-triggers the watchers, so onTextChanged runs
            // again on the edited text.
            s.replace(0, i, "")
            // Remove trailing double white space
            var j = s.length
            // The loop continues while the last two characters are both whitespace. For example,
            // "ab" plus three spaces has length 5; j drops from 5 to 3, which keeps one trailing
            // space.
            while (j > 1 && Character.isWhitespace(s[j - 1]) && Character.isWhitespace(s[j - 2])) {
                j--
            }
            s.replace(j, s.length, "")
        }
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        s?.let {
            val list = adapterDataForInput(it)
            // This is true when no required rule is unmet, which includes the case where there are
            // no rules at all.
            matchesAllRequiredRules.value= list.all { item ->
                !item.isRequired || item.isChecked
            }
            updatedLabelList.value = list
            updatedStrengthLevel.value = strengthLevelForAdapterData(s)
            isNotEmpty.value = s.isNotEmpty()
        }
    }

    fun setRules(
        policyRulesList: List<PolicyRulesNM>,
        strengthDefinitionsList: List<StrengthDefinitionsNM>,
        password: String = ""
    ) {
        this.policyRulesList = policyRulesList
        this.strengthDefinitionsList = strengthDefinitionsList
        // With the default empty password, this publishes every rule as unchecked and hides the
        // strength label through isNotEmpty.
        onTextChanged(password, 0, 0, 0)
    }
}
