/*
 * Combines a password field, a strength label and a two-column grid of policy rules into one
 * vertical view that is also its own LifecycleOwner. Each edit reaches a PasswordStrengthChecker
 * attached as TextWatcher. Its LiveData outputs are observed here to show or hide the label,
 * recolour the label and the field tint, and refresh the rules adapter. setData must be called
 * after construction so the checker has rules and strength definitions to evaluate.
 */
package ch.mitaza.android.presentation.customviews.password

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ch.mitaza.android.R
import ch.mitaza.android.networking.models.PolicyRulesNM
import ch.mitaza.android.networking.models.StrengthDefinitionsNM
import com.google.android.material.textfield.TextInputLayout

class PasswordInputView :
    LinearLayout,
    LifecycleOwner {

    /**
     * Drives the observers registered in init. It stays in its initial state until
     * onAttachedToWindow moves it to RESUMED, so LiveData values set before attachment are
     * delivered only then.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    private lateinit var passwordStrengthChecker: PasswordStrengthChecker
    private lateinit var etPassword: EditText
    private lateinit var policyRulesAdapter: PolicyRulesAdapter
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvPasswordStrength: TextView


    override val lifecycle: Lifecycle get() {
        return lifecycleRegistry
    }

    fun getTextInputLayout(): TextInputLayout = findViewById(R.id.til_password)
    fun getEditText(): EditText = findViewById(R.id.et_password)
    /**
     * Every constructor calls init, so the lateinit checker is already set when this is called.
     */
    fun getMatchesRequiredRules(): MutableLiveData<Boolean> = passwordStrengthChecker.matchesAllRequiredRules
    constructor(context: Context?) : super(context) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context, attrs, defStyleAttr
    ) {
        init()
    }

    fun setData(
        policyRulesList: ArrayList<PolicyRulesNM>,
        strengthDefinitionsList: ArrayList<StrengthDefinitionsNM>
    ) {
        // Passing the current text makes the label, strength and rule checks reflect any input
        // typed before the rules arrived.
        passwordStrengthChecker.setRules(
            policyRulesList,
            strengthDefinitionsList,
            etPassword.text.toString()
        )
    }

    private fun displayStrengthLevel(level: StrengthLevel?) {
        // A null level, which occurs when no definition fits, leaves the previous label and tint
        // unchanged.
        level?.let {
            tvPasswordStrength.text = it.label
            // Both colour strings go through Color.parseColor, which throws
            // IllegalArgumentException for any string it cannot parse.
            tvPasswordStrength.setTextColor(Color.parseColor(it.labelColor))
            etPassword.backgroundTintList =
                ColorStateList.valueOf(Color.parseColor(it.gaugeColor))
        }
    }

    private fun init() {
        LayoutInflater.from(context).inflate(R.layout.view_password_input, this)
        orientation = VERTICAL
        passwordStrengthChecker = PasswordStrengthChecker()
        etPassword = findViewById(R.id.et_password)
        tvPasswordStrength = findViewById(R.id.tv_hint_password_strength)
        // Through this listener the checker both reacts to edits and trims whitespace in the field
        // itself.
        etPassword.addTextChangedListener(passwordStrengthChecker)

        recyclerView = findViewById(R.id.policy_rules_recycler)
        policyRulesAdapter = PolicyRulesAdapter(context)
        recyclerView.layoutManager = GridLayoutManager(context, 2)
        recyclerView.adapter = policyRulesAdapter

        // The view is its own LifecycleOwner, so these observers are removed once
        // onDetachedFromWindow sets DESTROYED.
        passwordStrengthChecker.isNotEmpty.observe(this, {
            tvPasswordStrength.visibility = if (it) View.VISIBLE else View.GONE
        })

        passwordStrengthChecker.updatedLabelList.observe(
            this,
            { updatedLabelListAdapter(it) })

        passwordStrengthChecker.updatedStrengthLevel.observe(
            this,
            {
                displayStrengthLevel(it)
            }
        )


        findViewById<TextInputLayout>(R.id.til_password).setEndIconMode(TextInputLayout.END_ICON_PASSWORD_TOGGLE)
    }

    private fun updatedLabelListAdapter(list : List<PolicyRulesAdapterData>){
        policyRulesAdapter.policyRulesItemList = list
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        lifecycleRegistry.currentState = Lifecycle.State.RESUMED
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        lifecycleRegistry.currentState = Lifecycle.State.DESTROYED
    }
}
