package ch.mitaza.android

import android.preference.PreferenceManager
import ch.mitaza.stub.backend.BackendServer
import org.robolectric.shadows.ShadowChoreographer

/**
 * The app as the tests run it: MyApp, with the backend stand-in started in-process first and the
 * app's own preference (platform_base_url) pointing at it.
 */
class TestMyApp : MyApp() {

    override fun onCreate() {
        // frames only as the tests advance the clock: the screens' endless progress animations
        // would otherwise keep the main looper busy forever
        ShadowChoreographer.setPaused(true)
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putString("platform_base_url", backend.baseUrl)
            .commit()
        super.onCreate()
    }

    companion object {
        val backend: BackendServer by lazy { BackendServer().start() }
    }
}
