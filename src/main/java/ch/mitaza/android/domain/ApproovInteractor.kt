package ch.mitaza.android.domain

import android.content.Context
import android.preference.PreferenceManager

import ch.mitaza.android.MyAppBase

import com.criticalblue.approovsdk.Approov

import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.PrintStream

import timber.log.Timber

object ApproovInteractor {
    /**
     * Do Approov has been enabled?
     *
     * @param context The App context to retrieve SharedPreferences.
     * @return based on if Approov is enabled.
     */
    fun isEnabled(context: Context): Boolean {
        // Defaults to false when the preference was never set.
        val result =
            PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean("IS_APPROOV_SSL_PINNING_ENABLED", false)
        Timber.d("isEnabled() = %s", result)
        return result
    }

    /**
     * Enables the Approov
     *
     * @param enabled state to be set.
     * @param context The App context to retrieve SharedPreferences.
     */
    fun setEnabled(enabled: Boolean , context: Context) {
        Timber.d("setEnabled(%s)", enabled)
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        // Only a real change is written and triggers MyAppBase.resetApp(), so setting the current
        // value again does nothing.
        if (enabled != preferences.getBoolean("IS_APPROOV_SSL_PINNING_ENABLED", false)) {
            preferences.edit().putBoolean("IS_APPROOV_SSL_PINNING_ENABLED", enabled).apply()
            MyAppBase.resetApp()
        }
    }

    /**
     * Returns the number of tries the Approov current is using.
     *
     * @param context The App context to retrieve SharedPreferences.
     * @return number of tries property value.
     */
    fun getNumberOfTries(context: Context): Int {
        // Defaults to 3 when no value has been stored.
        val result =
            PreferenceManager.getDefaultSharedPreferences(context).getInt("NUM_OF_TRIES", 3)
        Timber.d("numTries() = %s", result)
        return result
    }

    /**
     * Set the number of tries the Approov will use.
     *
     * @param numTries number of tries to be set.
     * @param context The App context to retrieve SharedPreferences
     */
    fun setNumberOfTries(numTries: Int, context: Context) {
        Timber.d("setNumTries(%d)", numTries)
        PreferenceManager.getDefaultSharedPreferences(context).edit()
            .putInt("NUM_OF_TRIES", numTries)
            .apply()
    }

    /**
     * Initializes approov with a given context and gets file config.
     *
     * @param context context of application
     */
    fun init(context: Context) {
        Timber.d("Initializing Approov..")
        var deviceConfig: String? = null
        var dynamicConfig: String? = null
        try {
            // Only the first line of the bundled asset is used. A read failure leaves deviceConfig
            // null and is only logged; initialization is still attempted.
            val inputStreamReader =
                InputStreamReader(context.assets.open("approov-initial.config"), "UTF-8")
            val reader = BufferedReader(inputStreamReader)
            deviceConfig = reader.readLine()
            reader.close()
        } catch (e: IOException) {
            Timber.e("Approov initial configuration read failed: %s", e.message)
        }
        // The dynamic config sits in app-private storage and is written by
        // saveApproovConfigUpdate. It is absent on first run, so a failure here is logged only at
        // info level.
        try {
            val inputStreamReader =
                InputStreamReader(
                    context.applicationContext.openFileInput("approov-dynamic.config"),
                    "UTF-8"
                )
            val reader = BufferedReader(inputStreamReader)
            dynamicConfig = reader.readLine()
            reader.close()
        } catch (e: IOException) {
            Timber.i("Approov dynamic configuration read failed: %s", e.message)
        }
        // An IllegalArgumentException is logged, not rethrown, so the config fetch below still
        // runs.
        try {
            Approov.initialize(context.applicationContext, deviceConfig, dynamicConfig, null)
        } catch (e: IllegalArgumentException) {
            Timber.e("Approov initialization failed: %s", e.message)
        }
        if (dynamicConfig == null) {
            // if there is no dynamic configuration present then we immediately fetch one
            // and update the dynamic configuration file accordingly.
            saveApproovConfigUpdate()
        }
        Timber.d("Approov initialized!")
    }

    /**
     * Stores in permanent memory Approov configuration.
     */
    fun saveApproovConfigUpdate() {
        // When no config is returned, only an error is logged and any existing file is kept.
        val newConfig = Approov.fetchConfig()
        if (newConfig == null) {
            Timber.e("Could not get dynamic Approov configuration")
        } else {
            try {
                // Mode 0 is MODE_PRIVATE, so each write replaces the whole previous file. On
                // failure the method returns before the success log.
                val printStream =
                    PrintStream(MyAppBase.getInstance().openFileOutput("approov-dynamic.config", 0))
                printStream.print(newConfig)
                printStream.close()
            } catch (e: IOException) {
                Timber.e("Cannot write Approov dynamic configuration: %s", e.message)
                return
            }
            Timber.i("Wrote dynamic Approov configuration")
        }
    }
}
