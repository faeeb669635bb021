/*
 * Reads the API base URL from a JVM system property, falling back to a built-in default when the
 * property is unset.
 */
package com.lormezo.api

object ApiConfig {
    val BASE_URL: String = System.getProperty("lormezo.api.base_url", "https://backend.example/api/app/v1/")
}
