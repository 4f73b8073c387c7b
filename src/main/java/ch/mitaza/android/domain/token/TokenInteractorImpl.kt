/*
 * Supplies the token by looking first in memory, then on disk, then on the network through
 * TokenApi. Each successful refresh updates both the in-memory field and the data store. If a
 * refresh with the current token fails, a second refresh is made without a token. A 4xx failure
 * also sends token_expired_event as a local broadcast.
 */
package ch.mitaza.android.domain.token

import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import ch.mitaza.android.domain.user.UserInteractor
import ch.mitaza.android.networking.api.TokenApi

import com.google.gson.JsonParser

import java.io.IOException

import okhttp3.ResponseBody

import retrofit2.HttpException

import timber.log.Timber

class TokenInteractorImpl(private val localBroadcastManager: LocalBroadcastManager, private val tokenDataStore: TokenDataStore, private val tokenApi: TokenApi, private val userInteractor: UserInteractor) : TokenInteractor {
  private var token: String? = null

  private fun loadTokenFromDisk(): String? {
    Timber.d("loadTokenFromDisk")
    token = tokenDataStore.getToken()
    return token
  }

  override fun refreshToken(): String {
    Timber.d("refreshToken - network call")
    // Only a logged-in user sends the held token; otherwise the refresh asks with null.
    return refreshToken(if (userInteractor.isLoggedIn()) token else null)
        .onErrorReturn {
          // A 4xx response means the current token is no longer accepted
          if (it is HttpException && it.code() / 100 == 4) {
            localBroadcastManager.sendBroadcast(Intent("token_expired_event"))
          }
          // If the refresh without a token also fails, the result is an empty string.
          refreshToken(null).onErrorReturn { "" }.blockingFirst()
        }.blockingFirst()!!
  }

  private fun refreshToken(currentToken: String?) = tokenApi.refreshToken(currentToken).map { parseJson(it) }.doOnNext {
    it?.let {
      token = it
      tokenDataStore.saveToken(it)
    }
  }

  private fun parseJson(body: ResponseBody): String? {
    return try {
      // Only an IOException while reading the body is caught and logged, giving null.
      JsonParser().parse(body.string()).asJsonObject["token"].asString
    } catch (e: IOException) {
      Timber.e(e)
      null
    }
  }

  /**
   * Callers run one at a time, so a later caller finds the token stored by an earlier one. An
   * empty result is not kept, so the next call tries again.
   */
  @Synchronized
  override fun getToken(): String? {
    Timber.d("getToken obj: %s", this)
    return (token ?: loadTokenFromDisk() ?: refreshToken()).also { if (it.isNotEmpty()) token = it }
  }

  override fun reset() {
    token = null
    tokenDataStore.clear()
  }

  override fun setToken(token: String) {
    this.token = token
    tokenDataStore.saveToken(token)
  }
}
