/*
 * Supplies app-wide platform objects: the application, which also serves as every injected
 * Context, a Google sign-in client, executors for background and main-thread work, and the default
 * SharedPreferences that the stores in InteractorsModule use.
 */
package ch.mitaza.android.dagger.modules

import android.content.Context
import android.content.SharedPreferences
import android.os.Handler
import android.os.Looper
import android.preference.PreferenceManager

import ch.mitaza.android.MyApp
import ch.mitaza.android.R

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions

import dagger.Module
import dagger.Provides

import java.util.concurrent.Executor
import java.util.concurrent.Executors

import javax.inject.Named
import javax.inject.Singleton

@Module
class MainModule(private val mApp: MyApp) {

    @Provides
    @Singleton
    fun provideApplication() = mApp

    /**
     * requestIdToken asks for an ID token issued for the server client id, so the sign-in result
     * carries a token, plus the email, for the backend to check.
     */
    @Provides
    @Singleton
    fun provideGoogleSignInClient(context: Context): GoogleSignInClient {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(context.getString(R.string.google_server_client_id))
                .requestEmail()
                .build()

        return GoogleSignIn.getClient(context, options)
    }

    @Provides
    fun provideContext(): Context = mApp

    /**
     * Unscoped, so each injection point gets its own single-thread executor; tasks on one executor
     * run one at a time in submission order.
     */
    @Provides
    fun provideIOExecutor(): Executor = Executors.newSingleThreadExecutor()

    // Posts every task to the main looper
    @Provides
    @Named("mainThread")
    fun provideMainThreadExecutor(): Executor = Executor { runnable ->
        Handler(Looper.getMainLooper()).post(runnable)
    }

    @Provides
    fun provideDefaultSharedPreferences(mitaZaApp: MyApp): SharedPreferences =
            PreferenceManager.getDefaultSharedPreferences(mitaZaApp)
}
