package dev.galtelix.miranner.data.api

import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

object RetrofitProvider {
    /**
     * The server's base URL, ending in "/". Every screen reaches the server through it, so a run
     * points the whole app at its server by setting this one value.
     */
    @Volatile
    var baseUrl: String = "https://miranner.invalid/"
        set(value) {
            field = value
            // Drops the service built for the old URL, so the next read of api builds one for the
            // new value.
            built = null
        }

    /**
     * Shared with ChatSseClient, which derives its stream client from this one.
     */
    val client: OkHttpClient = OkHttpClient()

    val moshi: Moshi = Moshi.Builder().build()

    @Volatile
    private var built: ApiService? = null

    /** Built on first use for the current baseUrl. */
    val api: ApiService
        get() = built ?: Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .build()
            .create(ApiService::class.java)
            .also { built = it }
}
