/*
 * Provides analytics objects through Dagger, all built from the application instance. The Firebase
 * Analytics instance feeds the tracker provider, so code that asks for AnalyticsTracker gets a
 * GATracker backed by Firebase. No provider carries a scope annotation, so Dagger calls each one
 * for every injection.
 */
package ch.mitaza.android.dagger.modules

import ch.mitaza.android.MyApp
import ch.mitaza.android.analytics.AdjustAnalyticsHelper
import ch.mitaza.android.analyticsTracker.AnalyticsTracker
import ch.mitaza.android.analyticsTracker.GATracker
import ch.mitaza.android.domain.user.UserInteractor

import com.google.firebase.analytics.FirebaseAnalytics

import dagger.Module
import dagger.Provides

@Module
class AnalyticsModule {

    @Provides
    fun provideFirebaseAnalytics(mitaZaApp: MyApp): FirebaseAnalytics {
        return FirebaseAnalytics.getInstance(mitaZaApp)
    }

    @Provides
    fun provideAnalyticsTracker(firebaseAnalytics: FirebaseAnalytics): AnalyticsTracker {
        // The FirebaseAnalytics argument comes from provideFirebaseAnalytics.
        return GATracker(firebaseAnalytics)
    }

    @Provides
    fun provideAdjustAnalyticsHelper(
        mitaZaApp: MyApp,
        userInteractor: UserInteractor
    ): AdjustAnalyticsHelper {
        return AdjustAnalyticsHelper(mitaZaApp, userInteractor)
    }
}
