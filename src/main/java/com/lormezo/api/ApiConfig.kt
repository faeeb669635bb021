package com.lormezo.api

object ApiConfig {
    /**
     * Retrofit requires the trailing slash; endpoint paths resolve beneath v1/.
     */
    const val BASE_URL = "https://backend.example/api/app/v1/"
}
