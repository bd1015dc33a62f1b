package com.lanrolin.business.api

import com.app.baselib.BaseApplication
import com.lanrolin.business.R
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Services on the base URL setting: the JVM property `lanrolin.api.url` (runs and tests point it at
 * the loopback server stand-in), else the string resource api_base_url.
 */
object Api {

    /**
     * One lazily built OkHttpClient serves every Retrofit built, so connections and threads are
     * shared.
     */
    private val client by lazy { OkHttpClient() }

    private var retrofit: Retrofit? = null

    /**
     * The Retrofit is built on first use, and again only when the base URL setting has changed
     * (the JVM, and so this object, can outlive one server).
     */
    @Synchronized
    fun <T> getService(cls: Class<T>): T {
        // Read on every call, so a property set later takes effect on the next getService.
        val url = System.getProperty("lanrolin.api.url")
            ?: BaseApplication.getInstance().getString(R.string.api_base_url)
        // A URL with a path must end in '/', or baseUrl throws IllegalArgumentException.
        val current = retrofit?.takeIf { it.baseUrl().toString() == url }
            ?: Retrofit.Builder()
                .baseUrl(url)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .also { retrofit = it }
        return current.create(cls)
    }
}
