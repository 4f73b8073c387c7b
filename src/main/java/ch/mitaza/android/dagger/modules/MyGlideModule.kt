/*
 * Configures Glide so images load through an OkHttp client that stamps its own User-Agent, and so
 * SVG data can be shown as bitmaps. registerComponents swaps the default GlideUrl loader for one
 * backed by that client, then wires the SVG path: a fetched stream is decoded to an SVG by
 * SvgDecoder and then turned into a BitmapDrawable by SvgDrawableTranscoder.
 */
package ch.mitaza.android.dagger.modules

import android.content.Context
import android.graphics.drawable.BitmapDrawable

import ch.mitaza.android.util.StringUtils

import com.bumptech.glide.Glide
import com.bumptech.glide.Registry
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.caverock.androidsvg.SVG
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation

import java.io.InputStream

import okhttp3.Interceptor
import okhttp3.OkHttpClient

@Instrumented
class MyGlideModule : AppGlideModule() {

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        super.registerComponents(context, glide, registry)
        // replace rather than append, so every GlideUrl load uses this OkHttp client instead of
        // Glide's default network loader.
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpUrlLoader.Factory(OkHttpClient.Builder()
            .addInterceptor(provideUserAgentInterceptor())
            .build()))
            .register(SVG::class.java, BitmapDrawable::class.java, SvgDrawableTranscoder())
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())
    }

    private fun provideUserAgentInterceptor(): Interceptor {
        return Interceptor { chain -> val requestBuilder = chain.request().newBuilder()
            // The last part is the platform http.agent property, or empty when that property is
            // unset.
            val userAgent = "${StringUtils.capitalize("shopApp")} v7.16.1 ${System.getProperty("http.agent", "")}"
            // Removing first leaves exactly one User-Agent header, overriding any value already on
            // the request.
            requestBuilder.removeHeader("User-Agent")
                .addHeader("User-Agent", userAgent)
            return@Interceptor chain.proceed(OkHttp3Instrumentation.build(requestBuilder))
        }
    }

    companion object
}
