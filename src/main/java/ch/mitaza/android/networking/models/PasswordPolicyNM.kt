package ch.mitaza.android.networking.models

import java.util.ArrayList

/**
 * The password rules of the reference data, and how many fulfilled rules make which strength.
 */
data class PasswordPolicyNM(
    val policyRules: ArrayList<PolicyRulesNM>,
    val strengthDefinitions: ArrayList<StrengthDefinitionsNM>
)
