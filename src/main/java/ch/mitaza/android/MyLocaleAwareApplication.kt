/*
 * Routes the base context, the application context and configuration changes through
 * LocaleHelperApplicationDelegate, so the app runs with the locale that library manages.
 */
package ch.mitaza.android

import android.app.Application
import android.content.Context
import android.content.res.Configuration
import com.zeugmasolutions.localehelper.LocaleHelperApplicationDelegate

abstract class MyLocaleAwareApplication : Application() {
    private val localeAppDelegate = LocaleHelperApplicationDelegate()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(localeAppDelegate.attachBaseContext(base))
    }

    override fun getApplicationContext(): Context {
        return super.getApplicationContext()
            .let { localeAppDelegate.getApplicationContext(it) as? Application ?: it }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        localeAppDelegate.onConfigurationChanged(this)
    }
}
