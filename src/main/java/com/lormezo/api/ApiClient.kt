/*
 * Builds one shared Retrofit ApiService on first request and hands out that same instance
 * afterwards. It is backed by an OkHttp client that runs the auth interceptor and then basic
 * logging, with 15-second connect, read and write timeouts. The service targets ApiConfig.BASE_URL
 * and converts bodies with Gson.
 */
package com.lormezo.api

import android.content.Context
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {

    @Volatile
    private var apiService: ApiService? = null

    fun getApiService(context: Context): ApiService {
        // Double-checked locking: the volatile read skips the lock once the service exists, and
        // the second null check inside the lock stops two threads from both building a client.
        return apiService ?: synchronized(this) {
            // Only the application context is kept, so the singleton never holds an activity, and
            // only the first caller's context is used; later contexts are ignored.
            apiService ?: buildRetrofit(context.applicationContext)
                .create(ApiService::class.java)
                .also { apiService = it }
        }
    }

    private fun buildRetrofit(context: Context): Retrofit {
        val logging = HttpLoggingInterceptor().apply {
            level = HttpLoggingInterceptor.Level.BASIC
        }

        val authInterceptor = AuthInterceptor(context)

        val client = OkHttpClient.Builder()
            .addInterceptor(authInterceptor)
            .addInterceptor(logging)
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .writeTimeout(15, TimeUnit.SECONDS)
            .build()

        return Retrofit.Builder()
            .baseUrl(ApiConfig.BASE_URL)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
    }
}
