/*
 * Adds the session's auth token to every outgoing OkHttp request, sending a rebuilt copy with an
 * Authorization header whenever a token exists.
 */
package com.lormezo.api

import android.content.Context
import com.lormezo.SessionManager
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val context: Context) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val req = chain.request()
        val token = SessionManager(context).getAuthToken()

        val builder = req.newBuilder()
        // Null, empty or whitespace-only tokens leave the request without any Authorization
        // header.
        if (!token.isNullOrBlank()) {
            builder.addHeader("Authorization", "Token $token")
        }
        return chain.proceed(builder.build())
    }
}
