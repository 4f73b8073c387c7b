/*
 * Assembles the app's HTTP stack. Small OkHttp interceptors add language, user agent, device type,
 * bearer token and Approov Device-Token headers. createOkHttpClient chains whichever of them a
 * caller passes in, and each provide...Retrofit method picks a base URL and an interceptor set,
 * then wraps the client in an RxJava2 Retrofit instance. The API providers turn a Retrofit
 * instance into service proxies, most of them wrapped in a matching wrapper class. The token
 * interceptor locks on the module instance itself, so every client built from one module
 * serializes its token refreshes.
 */
package ch.mitaza.android.dagger.modules

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import ch.mitaza.android.domain.ApproovInteractor
import ch.mitaza.android.domain.language.LanguageInteractor
import ch.mitaza.android.domain.referencedata.ReferenceDataInteractor
import ch.mitaza.android.domain.token.TokenDataStore
import ch.mitaza.android.domain.token.TokenInteractor
import ch.mitaza.android.domain.token.TokenInteractorImpl
import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.logging.NewRelicEventDispatcher
import ch.mitaza.android.networking.readClonedBody
import ch.mitaza.android.networking.api.AccountApi
import ch.mitaza.android.networking.api.AccountApiWrapper
import ch.mitaza.android.networking.api.AuthenticationApi
import ch.mitaza.android.networking.api.AuthenticationApiWrapper
import ch.mitaza.android.networking.api.CartAndCheckoutApi
import ch.mitaza.android.networking.api.CartAndCheckoutApiWrapper
import ch.mitaza.android.networking.api.DataApi
import ch.mitaza.android.networking.api.DataApiWrapper
import ch.mitaza.android.networking.api.DeepLinkSchemaApi
import ch.mitaza.android.networking.api.MiscApi
import ch.mitaza.android.networking.api.MiscApiWrapper
import ch.mitaza.android.networking.api.PdfDownloadApi
import ch.mitaza.android.networking.api.PdfDownloadApiWrapper
import ch.mitaza.android.networking.api.RDApi
import ch.mitaza.android.networking.api.RDApiWrapper
import ch.mitaza.android.networking.api.TokenApi
import ch.mitaza.android.networking.api.TokenApiWrapper
import ch.mitaza.android.networking.ato.ATOApi
import ch.mitaza.android.networking.ato.ATOApiWrapper
import ch.mitaza.android.networking.models.DetailedErrorNM
import ch.mitaza.android.networking.models.toDetailedError
import ch.mitaza.android.networking.models.ReferenceDataNM
import ch.mitaza.android.networking.models.address.AddressNM
import ch.mitaza.android.networking.models.deserializers.AddressDeserializer
import ch.mitaza.android.networking.models.deserializers.ReferenceDataDeserializer
import ch.mitaza.android.presentation.handlederror.HandledError
import ch.mitaza.android.presentation.handlederror.HandledErrorException
import ch.mitaza.android.util.GeneralUtilsTaskManager
import ch.mitaza.android.util.userAgent

import com.criticalblue.approovsdk.Approov
import com.google.gson.GsonBuilder
import com.newrelic.agent.android.instrumentation.Instrumented

import java.util.concurrent.TimeUnit

import okhttp3.CertificatePinner
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

import timber.log.Timber

/**
 * Provides necessary dependencies as in terms of networking like [Interceptor]'s, [Retrofit] instances and related APIs
 */

@Instrumented
open class MainNetworkModule(
    private val baseUrl: String,
    private val baseUrlWebSite: String,
    private val isTablet: Boolean,
    private val isApproovEnabled: Boolean
) {

    /**
     * Returns an interceptor that forwards the request unchanged and ignores
     * referenceDataInteractor. createOkHttpClient adds it only for clients built with
     * requestToBeProtectedByATO, and because it is protected open, a subclass can supply a
     * different interceptor for those clients.
     */
    protected open fun provideATOInterceptor(referenceDataInteractor: ReferenceDataInteractor): Interceptor {
        return Interceptor { chain ->
            chain.proceed(chain.request())
        }
    }

    /**
     * Language interceptor that adds accepted language headers
     *
     * @return interceptor that sets the [Request.Builder.addHeader] key Accept-Language
     */
    fun provideLanguageInterceptor(languageInteractor: LanguageInteractor): Interceptor {
        return Interceptor { chain ->
            val language = languageInteractor.getAppLanguage().language
            // A modified copy is built because OkHttp requests are immutable. The !! means a null
            // language from getAppLanguage() fails the call with a NullPointerException rather
            // than sending the header without a value.
            val newRequest = chain.request().newBuilder()
                .addHeader("Accept-Language", language!!)
                .build()
            chain.proceed(newRequest)
        }
    }

    /**
     * Adds the access token from [TokenInteractor] as a Bearer Authorization header.
     * On a 401 or 403 response that is not an ATO error, the token is refreshed and the request
     * is retried once; a 403 on the retry broadcasts a token expired event.
     */
    fun provideTokenInterceptor(context: Context, tokenInteractor: TokenInteractor): Interceptor {
        // Inside this lambda, this is the module instance, not the interceptor, so the
        // synchronized block below is one lock shared by every token interceptor this module
        // creates.
        return Interceptor { chain ->
            val token = tokenInteractor.getToken()
            val authenticatedRequest = chain.request().newBuilder()
                .addHeader("Authorization", "Bearer $token")
                .build()
            val response = chain.proceed(authenticatedRequest)
            if (response.code == 403 || response.code == 401) {
                // The body text is parsed for a detailed error. A null or unparsable body leaves
                // detailedError null and falls through to the refresh path.
                val responseString: String? = response.readClonedBody()
                val detailedError: DetailedErrorNM? = responseString?.toDetailedError()

                // ATO errors go back to the caller as the original 401 or 403, with no refresh and
                // no retry.
                if (detailedError != null && detailedError.isATOError()) {
                    return@Interceptor response
                }

                Timber.d("Received %d, refreshing token...", response.code)
                synchronized(this) {
                    var currentToken: String? = tokenInteractor.getToken()
                    // Example: two calls sent with token A both get 401. The first to take the
                    // lock sees A == A, refreshes to B and retries with B. The second then reads
                    // B, which differs from A, so it skips the refresh and retries with B as well.
                    if (currentToken != null && currentToken == token) {
                        try {
                            // If refreshToken returns null, currentToken becomes null, the retry
                            // block is skipped, and the original response is returned at the end.
                            currentToken = tokenInteractor.refreshToken()
                        } catch (exception: Exception) {
                            Timber.e(exception, "Refresh token failed")
                            // A failed refresh hands back the original 401/403 response unchanged.
                            return@Interceptor response
                        }
                    }
                    if (currentToken != null) {
                        // The retry starts from chain.request(), the request as it reached this
                        // interceptor, which does not carry the first bearer header. removeHeader
                        // also drops any Authorization the caller set, so exactly one is sent.
                        val newAuthenticatedRequest = chain.request().newBuilder()
                            .removeHeader("Authorization")
                            .addHeader("Authorization", "Bearer $currentToken")
                            .build()
                        // Closing the first response releases its body and connection before the
                        // chain is used a second time.
                        response.close()
                        val newResponse = chain.proceed(newAuthenticatedRequest)
                        // Only a 403 on the retry broadcasts token_expired_event; a second 401 is
                        // just returned. Either way the retry's response is returned, so each call
                        // is retried at most once.
                        if (newResponse.code == 403) {
                            val broadcastManager =
                                LocalBroadcastManager.getInstance(context)
                            broadcastManager.sendBroadcast(Intent("token_expired_event"))
                        }
                        return@Interceptor newResponse
                    }
                }
            }

            // Reached for any response other than 401/403, and for a 401/403 when the current
            // token read under the lock is null.
            return@Interceptor response
        }
    }

    fun provideUserAgentInterceptor(sharedPreferences: SharedPreferences): Interceptor {
        // X-Maintenance-Bypass is the string form of the bypass_maintenance preference, which
        // defaults to false, so it is "true" or "false". x-device-type is android-tablet or
        // android-phone, depending on the isTablet constructor flag.
        return Interceptor { chain ->
            val newRequest = chain.request().newBuilder()
                .addHeader("User-Agent", userAgent())
                .addHeader("X-Maintenance-Bypass", sharedPreferences.getBoolean("bypass_maintenance", false).toString())
                .addHeader("x-device-type", "android-${if (isTablet) "tablet" else "phone"}")
                .build()
            chain.proceed(newRequest)
        }
    }

    /**
     * Builds one OkHttpClient from the passed interceptors and skips the null ones. Application
     * interceptors run in the order they are added. The session interceptor therefore sees the
     * request first, and its retry re-runs everything after it. The logging interceptor, added
     * last, logs the request with every header the earlier interceptors added.
     */
    protected open fun createOkHttpClient(
        context: Context?,
        languageInteractor: LanguageInteractor?,
        referenceDataInteractor: ReferenceDataInteractor?,
        sessionInterceptor: Interceptor?,
        userAgentInterceptor: Interceptor,
        languageInterceptor: Interceptor,
        approovInterceptor: Interceptor?,
        approovHeaderInterceptor: Interceptor?,
        isFileDownloadingRequest: Boolean = false,
        requestToBeProtectedByATO: Boolean = false
    ): OkHttpClient {
        val loggingInterceptor = HttpLoggingInterceptor {
            Timber.d(it)
        }
        // BODY level writes full request and response headers and bodies to Timber.
        loggingInterceptor.level = HttpLoggingInterceptor.Level.BODY
        // Keep credentials out of the logs
        loggingInterceptor.redactHeader("Authorization")
        // Device-Token is the header that provideApproovInterceptor sets.
        loggingInterceptor.redactHeader("Device-Token")
        val builder = with(OkHttpClient.Builder()) {
            // Every client this module builds uses 60-second connect, read and write timeouts.
            connectTimeout(60, TimeUnit.SECONDS)
            readTimeout(60, TimeUnit.SECONDS)
            writeTimeout(60, TimeUnit.SECONDS)
            sessionInterceptor?.let { this.addInterceptor(it) }
            addInterceptor(languageInterceptor)
            addInterceptor(userAgentInterceptor)
            approovHeaderInterceptor?.let { this.addInterceptor(it) }
            approovInterceptor?.let { this.addInterceptor(it) }
            // The ATO interceptor needs referenceDataInteractor, so a client that asks for ATO
            // with a null interactor gets no ATO interceptor.
            if (requestToBeProtectedByATO && referenceDataInteractor != null) {
                this.addInterceptor(provideATOInterceptor(referenceDataInteractor))
            }
            addInterceptor(loggingInterceptor)
            this
        }
        // Pinning depends on approovHeaderInterceptor being present. The website and no-auth
        // clients pass null, so they are never pinned; a false isApproovEnabled or testing mode
        // also skips pinning.
        if (approovHeaderInterceptor != null && isApproovEnabled && !GeneralUtilsTaskManager.isInTestingMode()) {
            try {
                Timber.i("Using Approov SSL pinning")
                // The SDK result is treated as a map from host to a list of pin hashes; the cast
                // is unchecked.
                val pins = Approov.getPins("public-key-sha256") as Map<String, List<String>>
                var approovPinner = CertificatePinner.Builder()
                for (entry: Map.Entry<String, List<String>> in pins) {
                    for (pin: String in entry.value) {
                        // Each pin becomes one sha256/ entry for its host. For example, a host
                        // with pins p1 and p2 yields the entries sha256/p1 and sha256/p2, and a
                        // connection to that host must match at least one of them.
                        approovPinner = approovPinner.add(entry.key, "sha256/$pin")
                        Timber.i("Adding OkHttp pin ${entry.key}:sha256/$pin")
                    }
                }
                // The pinner is attached only after the whole map has been read, so an exception
                // part way through leaves the client with no pins rather than a partial set.
                builder.certificatePinner(approovPinner.build())
            } catch (exception: java.lang.IllegalStateException) {
                // Approov SDK was not initialized, the client is built without pinning
                Timber.e(exception)
            }
        } else {
            Timber.i("NO Approov SSL pinning")
        }
        return builder.build()
    }

    /**
     * Returns an interceptor that forwards each request unchanged.
     */
    fun provideIsInternalIpInterceptor() = Interceptor { chain ->
        chain.proceed(chain.request())
    }

    /**
     * Provides [Retrofit] instance for making Web Site calls
     *
     * @return retrofit instance
     */
    fun provideWebSiteRetrofit(
        context: Context,
        languageInteractor: LanguageInteractor,
        approovInterceptor: Interceptor?,
        languageInterceptor: Interceptor,
        userAgentInterceptor: Interceptor,
        converterFactory: Converter.Factory
    ): Retrofit {
        // The website client has no session interceptor, no Approov header interceptor and no
        // reference data, so it gets no pinning and no ATO interceptor. It is the only Retrofit
        // here that uses baseUrlWebSite.
        val client = createOkHttpClient(
            context = context,
            languageInteractor = languageInteractor,
            referenceDataInteractor = null,
            sessionInterceptor = null,
            userAgentInterceptor = userAgentInterceptor,
            languageInterceptor = languageInterceptor,
            approovInterceptor = approovInterceptor,
            approovHeaderInterceptor = null
        )
        return Retrofit.Builder()
            .baseUrl(baseUrlWebSite)
            .addConverterFactory(converterFactory)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Provides [Retrofit] instance with localization support, without any session Authorization headers
     *
     * @return retrofit instance
     */
    fun provideNoAuthHeadersRetrofit(
        context: Context,
        languageInteractor: LanguageInteractor,
        approovInterceptor: Interceptor?,
        languageInterceptor: Interceptor,
        userAgentInterceptor: Interceptor,
        converterFactory: Converter.Factory
    ): Retrofit {
        // Uses the same interceptor set as the website client, but against baseUrl.
        val client = createOkHttpClient(
            context = context,
            languageInteractor = languageInteractor,
            referenceDataInteractor = null,
            sessionInterceptor = null,
            userAgentInterceptor = userAgentInterceptor,
            languageInterceptor = languageInterceptor,
            approovInterceptor = approovInterceptor,
            approovHeaderInterceptor = null
        )
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Provides [Retrofit] instance with localization support and session authorization header interceptor
     * @return retrofit instance
     */
    fun provideSessionAndApproovHeadersRetrofit(
        context: Context,
        languageInteractor: LanguageInteractor,
        referenceDataInteractor: ReferenceDataInteractor,
        approovInterceptor: Interceptor?,
        userAgentInterceptor: Interceptor,
        languageInterceptor: Interceptor,
        approovHeaderInterceptor: Interceptor?,
        sessionInterceptor: Interceptor?,
        converterFactory: Converter.Factory
    ): Retrofit {
        // Passes both the session and Approov header interceptors, which also turns on pinning.
        // referenceDataInteractor is passed, but requestToBeProtectedByATO stays false, so no ATO
        // interceptor is added.
        val client = createOkHttpClient(
            context = context,
            languageInteractor = languageInteractor,
            referenceDataInteractor = referenceDataInteractor,
            sessionInterceptor = sessionInterceptor,
            userAgentInterceptor = userAgentInterceptor,
            languageInterceptor = languageInterceptor,
            approovInterceptor = approovInterceptor,
            approovHeaderInterceptor = approovHeaderInterceptor
        )
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Provides [Retrofit] instance without session authorization header interceptor with localization support
     * and Approov token interceptor
     *
     * @return retrofit instance
     */
    fun provideApproovHeaderRetrofit(
        context: Context,
        languageInteractor: LanguageInteractor,
        referenceDataInteractor: ReferenceDataInteractor,
        approovInterceptor: Interceptor?,
        userAgentInterceptor: Interceptor,
        languageInterceptor: Interceptor,
        approovHeaderInterceptor: Interceptor?,
        converterFactory: Converter.Factory
    ): Retrofit {
        // Like the session variant but without the session interceptor, so requests carry no
        // bearer token and are not refreshed on a 401 or 403.
        val client = createOkHttpClient(
            context = context,
            languageInteractor = languageInteractor,
            referenceDataInteractor = referenceDataInteractor,
            sessionInterceptor = null,
            userAgentInterceptor = userAgentInterceptor,
            languageInterceptor = languageInterceptor,
            approovInterceptor = approovInterceptor,
            approovHeaderInterceptor = approovHeaderInterceptor
        )
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Provides [Retrofit] instance with localization support and session authorization header interceptor
     * @return retrofit instance
     */
    fun provideSessionAndApproovHeadersWithATORetrofit(
        context: Context,
        languageInteractor: LanguageInteractor,
        referenceDataInteractor: ReferenceDataInteractor,
        approovInterceptor: Interceptor?,
        userAgentInterceptor: Interceptor,
        languageInterceptor: Interceptor,
        approovHeaderInterceptor: Interceptor?,
        sessionInterceptor: Interceptor?,
        converterFactory: Converter.Factory
    ): Retrofit {
        // The only difference from provideSessionAndApproovHeadersRetrofit is
        // requestToBeProtectedByATO = true, which adds provideATOInterceptor's result after the
        // Approov interceptors and before logging.
        val client = createOkHttpClient(
            context = context,
            languageInteractor = languageInteractor,
            referenceDataInteractor = referenceDataInteractor,
            sessionInterceptor = sessionInterceptor,
            userAgentInterceptor = userAgentInterceptor,
            languageInterceptor = languageInterceptor,
            approovInterceptor = approovInterceptor,
            approovHeaderInterceptor = approovHeaderInterceptor,
            isFileDownloadingRequest = false,
            requestToBeProtectedByATO = true
        )
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Provides [Retrofit] instance without session authorization header interceptor with localization support
     * and Approov token interceptor
     *
     * @return retrofit instance
     */
    fun provideApproovHeaderWithATORetrofit(
        context: Context,
        languageInteractor: LanguageInteractor,
        referenceDataInteractor: ReferenceDataInteractor,
        approovInterceptor: Interceptor?,
        userAgentInterceptor: Interceptor,
        languageInterceptor: Interceptor,
        approovHeaderInterceptor: Interceptor?,
        converterFactory: Converter.Factory
    ): Retrofit {
        // An Approov-header client with the ATO interceptor added and no session interceptor.
        val client = createOkHttpClient(
            context = context,
            languageInteractor = languageInteractor,
            referenceDataInteractor = referenceDataInteractor,
            sessionInterceptor = null,
            userAgentInterceptor = userAgentInterceptor,
            languageInterceptor = languageInterceptor,
            approovInterceptor = approovInterceptor,
            approovHeaderInterceptor = approovHeaderInterceptor,
            isFileDownloadingRequest = false,
            requestToBeProtectedByATO = true
        )
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Provides [Retrofit] instance with localization support and session authorization header interceptor
     * to use in download process
     * @return retrofit instance
     */
    fun provideSessionAndApproovHeadersForDownloadRetrofit(
        context: Context,
        languageInteractor: LanguageInteractor,
        referenceDataInteractor: ReferenceDataInteractor,
        approovInterceptor: Interceptor?,
        userAgentInterceptor: Interceptor,
        languageInterceptor: Interceptor,
        approovHeaderInterceptor: Interceptor?,
        sessionInterceptor: Interceptor?,
        converterFactory: Converter.Factory
    ): Retrofit {
        // Passes a null referenceDataInteractor and isFileDownloadingRequest = true.
        // requestToBeProtectedByATO stays false, so there is no ATO interceptor.
        val client = createOkHttpClient(
            context = context,
            languageInteractor = languageInteractor,
            referenceDataInteractor = null,
            sessionInterceptor = sessionInterceptor,
            userAgentInterceptor = userAgentInterceptor,
            languageInterceptor = languageInterceptor,
            approovInterceptor = approovInterceptor,
            approovHeaderInterceptor = approovHeaderInterceptor,
            isFileDownloadingRequest = true
        )
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(converterFactory)
            .client(client)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Provides [MiscApi] implementation
     *
     */
    fun provideMiscApi(retrofit: Retrofit): MiscApi {
        // Each API provider creates a Retrofit proxy for its interface and, except for
        // DeepLinkSchemaApi, wraps it in its wrapper class. Which client and interceptors a proxy
        // uses depends only on the Retrofit instance passed in.
        return MiscApiWrapper(retrofit.create(MiscApi::class.java))
    }

    /**
     * Provides [TokenApi] implementation
     *
     */
    fun provideTokenApi(retrofit: Retrofit): TokenApi {
        return TokenApiWrapper(retrofit.create(TokenApi::class.java))
    }

    /**
     * Provides [RDApi] implementation
     *
     */
    fun provideRDApi(retrofit: Retrofit): RDApi {
        return RDApiWrapper(retrofit.create(RDApi::class.java))
    }

    /**
     * Provides [ATOApi] implementation
     *
     */
    fun provideATOApi(retrofit: Retrofit): ATOApi {
        return ATOApiWrapper(retrofit.create(ATOApi::class.java))
    }

    /**
     * Provides [DataApi] implementation
     *
     */
    fun provideDataApi(retrofit: Retrofit): DataApi {
        return DataApiWrapper(retrofit.create(DataApi::class.java))
    }

    /**
     * Provides [AuthenticationApi] implementation
     *
     */
    fun provideAuthenticationApi(retrofit: Retrofit): AuthenticationApi {
        return AuthenticationApiWrapper(retrofit.create(AuthenticationApi::class.java))
    }

    /**
     * Provides [AccountApi] implementation
     *
     */
    fun provideAccountApi(retrofit: Retrofit): AccountApi {
        return AccountApiWrapper(retrofit.create(AccountApi::class.java))
    }

    /**
     * Provides [DeepLinkSchemaApi] implementation
     *
     */
    fun provideDeepLinkSchemaApi(retrofit: Retrofit): DeepLinkSchemaApi {
        // Returned as the raw Retrofit proxy, with no wrapper.
        return retrofit.create(DeepLinkSchemaApi::class.java)
    }

    /**
     * Provides [PdfDownloadApi] implementation
     *
     */
    fun providePdfDownloadApi(retrofit: Retrofit): PdfDownloadApi {
        return PdfDownloadApiWrapper(retrofit.create(PdfDownloadApi::class.java))
    }

    /**
     * Provides [CartAndCheckoutApi] implementation
     *
     */
    fun provideCartAndCheckoutApi(retrofit: Retrofit): CartAndCheckoutApi {
        return CartAndCheckoutApiWrapper(retrofit.create(CartAndCheckoutApi::class.java))
    }

    fun provideTokenInteractor(context: Context, tokenApi: TokenApi, userInteractor: UserInteractor): TokenInteractor {
        // Using applicationContext stops the interactor, its broadcast manager and its data store
        // from holding an Activity context.
        return TokenInteractorImpl(
            LocalBroadcastManager.getInstance(context.applicationContext),
            TokenDataStore(context.applicationContext),
            tokenApi,
            userInteractor
        )
    }

    fun provideConverterFactory(): Converter.Factory {
        // Only ReferenceDataNM and AddressNM get custom deserializers; every other model uses
        // Gson's default field mapping.
        val gsonBuilder = GsonBuilder().apply {
            registerTypeAdapter(ReferenceDataNM::class.java, ReferenceDataDeserializer())
            registerTypeAdapter(AddressNM::class.java, AddressDeserializer())
        }
        return GsonConverterFactory.create(gsonBuilder.create())
    }

    /**
     * Adds an Approov Device-Token header when Approov is enabled. A token fetch that still ends
     * in a network or MITM status aborts the call, while other failures are reported to New Relic
     * and the request continues.
     */
    fun provideApproovInterceptor(context: Context): Interceptor {
        return Interceptor { chain ->
            val requestBuilder = chain.request().newBuilder()
            // When Approov is disabled, the request goes out through the last line without a
            // Device-Token header.
            if (ApproovInteractor.isEnabled(context)) {
                try {
                    // Invoke an Approov token fetch for our API domain
                    val result = fetchApproovTokenWithRetry(context)
                    // Only a successful fetch yields a token to send; network problems and a
                    // detected MITM abort the request with a poor network error.
                    var deviceToken = ""
                    // NO_APPROOV_SERVICE is handled like SUCCESS and sends whatever token the
                    // result carries.
                    when (result.status) {
                        Approov.TokenFetchStatus.POOR_NETWORK,
                        Approov.TokenFetchStatus.NO_NETWORK,
                        Approov.TokenFetchStatus.MITM_DETECTED -> {
                            Timber.e("Approov Token Fetch status: ${result.status}")
                            val exception = Exception("Approov Token Fetch failed with ${result.status}")
                            val handleError = HandledError.generatePoorNetworkError(exception)
                            val jsonError = HandledError.toJSONString(handleError)
                            // Throwing inside the interceptor aborts the call. The message is the
                            // JSON form of a poor-network HandledError, so the error can be
                            // rebuilt from it.
                            throw HandledErrorException(jsonError)
                        }
                        Approov.TokenFetchStatus.SUCCESS,
                        Approov.TokenFetchStatus.NO_APPROOV_SERVICE -> {
                            deviceToken = result.token
                        }
                        else -> {
                            // For all other statuses, report the failure and let the request
                            // proceed with an empty token
                            Timber.e("Approov Token Fetch status: ${result.status}")
                            NewRelicEventDispatcher.sendApproovFetchFailedEvent(result)
                        }
                    }
                    // Every status that reaches this line adds the header: SUCCESS and
                    // NO_APPROOV_SERVICE with the fetched token, and all others with the initial
                    // value.
                    requestBuilder.addHeader("Device-Token", deviceToken)
                    Timber.d("Approov Token: %s", result.loggableToken)
                    val response = chain.proceed(requestBuilder.build())
                    // The config change is saved after the request has been sent; it is skipped if
                    // chain.proceed throws.
                    if (result.isConfigChanged) {
                        // If the Approov SDK configuration changed then it is important to persist
                        // this.
                        ApproovInteractor.saveApproovConfigUpdate()
                    }
                    return@Interceptor response
                } catch (e: IllegalStateException) {
                    // An uninitialized SDK throws before the header is added, so the request
                    // proceeds through the final line without a Device-Token.
                    Timber.e("Approov SDK not initialized")
                }
            } else {
                Timber.d("Approov not enabled")
            }
            chain.proceed(requestBuilder.build())
        }
    }

    /**
     * Tries up to getNumberOfTries(context) times and retries only on POOR_NETWORK, NO_NETWORK or
     * MITM_DETECTED; any other status returns at once. Example: with 3 tries and results
     * NO_NETWORK, NO_NETWORK, SUCCESS, it makes three calls and returns SUCCESS. If all three are
     * NO_NETWORK, it returns the third result, which the interceptor turns into a
     * HandledErrorException.
     */
    private fun fetchApproovTokenWithRetry(context: Context): Approov.TokenFetchResult {
        var retryCount = ApproovInteractor.getNumberOfTries(context)
        var lastResponse: Approov.TokenFetchResult? = null
        while (retryCount > 0) {
            Timber.d("Fetching approov token retries left: $retryCount")
            // Fetches for baseUrl whichever client made the request, and retries immediately, with
            // no wait between attempts.
            lastResponse = Approov.fetchApproovTokenAndWait(baseUrl)
            when (lastResponse.status) {
                Approov.TokenFetchStatus.POOR_NETWORK,
                Approov.TokenFetchStatus.NO_NETWORK,
                Approov.TokenFetchStatus.MITM_DETECTED -> {
                    retryCount--
                }
                else -> {
                    Timber.d("Approov status: ${lastResponse.status}")
                    return lastResponse
                }
            }
        }
        // Reached only when every attempt returned a retryable status, and returns the last of
        // them. getNumberOfTries must be at least 1: with zero tries, lastResponse stays null and
        // !! throws.
        return lastResponse!!
    }

    companion object
}
