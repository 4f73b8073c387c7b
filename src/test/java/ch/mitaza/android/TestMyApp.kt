package ch.mitaza.android

import android.os.Looper
import androidx.core.content.FileProvider
import android.view.Choreographer
import androidx.compose.ui.platform.AndroidUiDispatcher
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext
import org.robolectric.util.ReflectionHelpers
import android.preference.PreferenceManager
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import java.time.Duration
import ch.mitaza.android.dagger.components.ApplicationComponent
import ch.mitaza.android.dagger.components.DaggerApplicationComponent
import ch.mitaza.android.dagger.modules.BeamerNetworkModule
import ch.mitaza.android.dagger.modules.MainModule
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import ch.mitaza.android.dagger.modules.MainNetworkModule
import ch.mitaza.android.domain.ApproovInteractor
import ch.mitaza.android.domain.UrlInteractor
import ch.mitaza.android.networking.prismic.PrismicNetworkModule
import ch.mitaza.stub.backend.BackendServer
import com.facebook.internal.FacebookInitProvider
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowChoreographer

/**
 * The app as the tests run it: MyApp, with the backend stand-in started in-process first and the
 * app's own preference (platform_base_url) pointing at it (API and website), and the manifest's
 * start-up provider created before the app, as a device does.
 */
open class TestMyApp : MyApp() {

    override fun onCreate() {
        // frames only as the tests advance the clock: the screens' endless progress animations
        // would otherwise keep the main looper busy forever
        ShadowChoreographer.setPaused(true)
        rearmComposeDispatcher()
        // a device on a network that reaches the internet: Robolectric's default network lacks
        // the internet capability, and the main screen would start on the no-connection screen
        val connectivity = getSystemService(ConnectivityManager::class.java)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, ShadowNetworkCapabilities.newInstance()
            .also { shadowOf(it).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        PreferenceManager.getDefaultSharedPreferences(this).edit()
            .putString("platform_base_url", backend.baseUrl)
            .commit()
        // a device creates the manifest's providers before Application.onCreate; Robolectric
        // creates them only when first queried, so the host's step is taken here
        Robolectric.setupContentProvider(FacebookInitProvider::class.java, "$packageName.FacebookInitProvider")
        super.onCreate()
    }

    /**
     * Compose's main dispatcher lives as long as the JVM; a dispatch it had scheduled when
     * Robolectric cleared the main looper's queue after an earlier test is lost, and the
     * dispatcher would never schedule again (state written from other threads would never reach
     * a screen): its schedule flags are cleared and its pending work posted afresh.
     */
    private fun rearmComposeDispatcher() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        val callback = ReflectionHelpers.getField<Any>(dispatcher, "dispatchCallback")
        ReflectionHelpers.setField(dispatcher, "scheduledTrampolineDispatch", false)
        ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", false)
        if (ReflectionHelpers.getField<List<*>>(dispatcher, "toRunOnFrame").isNotEmpty()) {
            ReflectionHelpers.setField(dispatcher, "scheduledFrameDispatch", true)
            dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        }
        dispatcher.dispatch(EmptyCoroutineContext, Runnable { })
    }

    /**
     * Robolectric ends each test's app here, then clears the main looper's queue. Compose's
     * static main dispatcher must not lose a scheduled dispatch in that clearing (it would never
     * schedule again, and no later test's screen would compose): the host closes the windows of
     * the screens the test left open, ending their compositions and endless animations, and runs
     * the looper until the dispatcher has drained.
     */
    override fun onTerminate() {
        val looper = shadowOf(Looper.getMainLooper())
        // what the test set going lands first; a screen's recreation fails in Robolectric while
        // frames are paused, and the test is over by now
        runCatching { looper.idleFor(Duration.ofMillis(100)) }
        val monitor = ActivityLifecycleMonitorRegistry.getInstance()
        Stage.values().filter { it != Stage.DESTROYED }.flatMap { monitor.getActivitiesInStage(it) }
            .forEach { runCatching { it.windowManager.removeViewImmediate(it.window.decorView) } }
        looper.idleFor(Duration.ofMillis(100))
        // each test's app has a data directory of its own (a device's process keeps one), so
        // FileProvider's static path cache must not keep the last test's
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
        super.onTerminate()
    }

    /**
     * The graph as MyApp builds it, but with the website's base (MainNetworkModule's
     * baseUrlWebSite: where the deep-link schema is read) at the stand-in too: for an API URL not
     * in R.array.staging_points_urls the app keeps the production website, not reachable here.
     * Links still name the website (UrlInteractor.getBaseWebsiteUrl).
     */
    override fun buildApplicationComponent(): ApplicationComponent =
        DaggerApplicationComponent.builder()
            .mainModule(MainModule(this))
            .mainNetworkModule(MainNetworkModule(UrlInteractor.getBaseApiUrl(), backend.baseUrl,
                resources.getBoolean(R.bool.IS_TABLET), ApproovInteractor.isEnabled(this)))
            .prismicNetworkModule(PrismicNetworkModule(UrlInteractor.getBaseApiUrl()))
            .beamerNetworkModule(BeamerAtTheStandIn())
            .build()

    /** Beamer's client as the app builds it, its requests sent to the backend stand-in (which serves BeamerApi). */
    class BeamerAtTheStandIn : BeamerNetworkModule() {
        override fun createOkHttpBuilder(): OkHttpClient.Builder = super.createOkHttpBuilder().addInterceptor { chain ->
            val standIn = backend.baseUrl.toHttpUrl()
            val url = chain.request().url.newBuilder().scheme(standIn.scheme).host(standIn.host).port(standIn.port)
                .encodedPath(standIn.encodedPath.trimEnd('/') + chain.request().url.encodedPath).build()
            chain.proceed(chain.request().newBuilder().url(url).build())
        }
    }

    companion object {
        val backend: BackendServer by lazy { BackendServer().start() }
    }
}
