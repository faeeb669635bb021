/*
 * Declares the backend's HTTP endpoints as Retrofit suspend functions. Each one returns a
 * Response, so callers read the status code and error body themselves instead of getting an
 * exception for non-2xx replies. Paths have no leading slash, so they resolve under the base URL
 * given when Retrofit builds this interface. List endpoints return raw JsonElement, and callers
 * parse the paged shape themselves, while fixed-shape replies map to typed DTOs. Any query
 * argument left null is dropped from the URL by Retrofit.
 */
package com.lormezo.api

import com.google.gson.JsonElement
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApiService {
    // Auth
    @POST("login/")
    suspend fun login(@Body request: LoginRequest): Response<LoginResponse>

    // Taxonomy & Categories
    @GET("taxonomy/")
    suspend fun getTaxonomy(@Query("search") search: String? = null): Response<TaxonomyResponse>

    /**
     * pageSize defaults to 100, so a call with no arguments sends page_size=100. Passing null
     * explicitly drops the parameter and leaves the page size to the server, and page=null does
     * the same for the page number.
     */
    @GET("categories/")
    suspend fun getCategories(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    // Tags
    @GET("tags/")
    suspend fun getTags(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    // Chats
    @GET("chats/")
    suspend fun getChats(
        @Query("status") status: String? = null,
        @Query("unread") unread: Boolean? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    // Chat Messages
    @GET("chats/{chat_uuid}/messages/")
    suspend fun getChatMessages(
        @Path("chat_uuid") chatUuid: String,
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    // Recent Messages Count
    @GET("chats/recent-messages-count/")
    suspend fun getRecentMessagesCount(
        @Query("platform_chat_id") platformChatId: String? = null,
        @Query("hours") hours: Int? = 24
    ): Response<RecentMessagesCountResponse>

    // Plans
    @GET("plans/")
    suspend fun getPlans(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    // Tenant Plan Info
    @GET("tenant/plan/")
    suspend fun getTenantPlanInfo(): Response<TenantPlanInfoResponse>

    /**
     * Uses the same path and body type as the PUT below. Only the HTTP method differs, so the
     * server decides whether the skip list is extended or overwritten.
     */
    @POST("tenant/phone-numbers/")
    suspend fun addSkipPhoneNumbers(@Body request: AddPhoneNumbersRequest): Response<JsonElement>

    /**
     * PUT on the shared tenant/phone-numbers/ path with an AddPhoneNumbersRequest body.
     */
    @PUT("tenant/phone-numbers/")
    suspend fun replaceSkipPhoneNumbers(@Body request: AddPhoneNumbersRequest): Response<JsonElement>

    /**
     * Reads the same skip list back page by page. search narrows the results.
     */
    @GET("tenant/phone-numbers/")
    suspend fun getSkipPhoneNumbers(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    @HTTP(method = "DELETE", path = "tenant/phone-numbers/", hasBody = true)
    suspend fun deleteSkipPhoneNumber(
        @Body request: DeletePhoneNumberRequest = DeletePhoneNumberRequest(),
        @Query("phone_number") phoneNumber: String? = null,
        @Query("clear_all") clearAll: Boolean? = null
    ): Response<JsonElement>

    /**
     * Typed reply, unlike the paged list endpoints.
     */
    @GET("tenant/max-messages-month/")
    suspend fun getTenantMaxMessagesMonth(): Response<TenantMaxMessagesMonthResponse>

    @POST("message-charge-requests/")
    suspend fun createMessageChargeRequest(@Body request: CreateMessageChargeRequest): Response<MessageChargeRequestDto>

    /**
     * id is put into the path as given. The reply maps to the same DTO that creation returns.
     */
    @GET("message-charge-requests/{id}/")
    suspend fun getMessageChargeRequestDetails(@Path("id") id: String): Response<MessageChargeRequestDto>

    /**
     * status is sent verbatim as a filter, and it is omitted when null.
     */
    @GET("message-charge-requests/")
    suspend fun getMessageChargeRequests(
        @Query("status") status: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    // Payment Requests
    @POST("payment-requests/")
    suspend fun createPaymentRequest(@Body request: CreatePaymentRequest): Response<PaymentRequestDto>

    /**
     * status and search can be combined, and each is sent only when non-null.
     */
    @GET("payment-requests/")
    suspend fun getPaymentRequests(
        @Query("status") status: String? = null,
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    @GET("payment-requests/{id}/")
    suspend fun getPaymentRequestDetails(@Path("id") id: String): Response<PaymentRequestDto>

    /**
     * Takes no search filter, only paging.
     */
    @GET("payment-accounts/")
    suspend fun getPaymentAccounts(
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    // Messages
    @GET("messages/{message_uuid}/")
    suspend fun getMessageDetails(@Path("message_uuid") messageUuid: String): Response<MessageDto>

    /**
     * Response<Void> means no body is parsed. Callers can only check isSuccessful and the status
     * code.
     */
    @POST("messages/{message_uuid}/mark-read/")
    suspend fun markMessageAsRead(@Path("message_uuid") messageUuid: String): Response<Void>

    /**
     * Same path as getMessageDetails, with DELETE, and no body is read.
     */
    @DELETE("messages/{message_uuid}/")
    suspend fun deleteMessage(@Path("message_uuid") messageUuid: String): Response<Void>

    // Create Chat Message
    @POST("chats/{chat_uuid}/messages/")
    suspend fun createChatMessage(
        @Path("chat_uuid") chatUuid: String,
        @Body request: CreateMessageRequest
    ): Response<JsonElement>

    //Notifications
    @GET("notifications-topics/")
    suspend fun getNotificationTopics(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    /**
     * unread=null lists all notifications. true or false is sent as the literal query value.
     */
    @GET("notifications/")
    suspend fun getNotifications(
        @Query("unread") unread: Boolean? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    @GET("notifications/unread-count/")
    suspend fun getUnreadNotificationsCount(): Response<JsonElement>

    /**
     * Marks a single notification by id. The call below, which has no path id, is the only
     * endpoint here that marks all of them.
     */
    @POST("notifications/{id}/mark-read/")
    suspend fun markNotificationAsRead(@Path("id") id: String): Response<JsonElement>

    @POST("notifications/mark-read/")
    suspend fun markAllNotificationsAsRead(): Response<JsonElement>

    //FCM
    @GET("notifications-topics/")
    suspend fun getTopics(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    @GET("notifications-settings/")
    suspend fun getNotificationSettings(): Response<NotificationSettingsResponse>

    /**
     * Takes a POST body and returns the settings in the same shape as the GET.
     */
    @POST("notifications-settings/")
    suspend fun updateNotificationSettings(@Body request: UpdateNotificationSettingsRequest): Response<NotificationSettingsResponse>

    /**
     * The register, test and unregister calls each post their own request type under fcm-token/.
     */
    @POST("fcm-token/register/")
    suspend fun registerFcmToken(@Body request: RegisterFcmTokenRequest): Response<JsonElement>

    @POST("fcm-token/test/")
    suspend fun testFcmNotification(@Body request: TestFcmNotificationRequest): Response<JsonElement>

    @POST("fcm-token/unregister/")
    suspend fun unregisterFcmToken(@Body request: UnregisterFcmTokenRequest): Response<JsonElement>

    // Unread chats count
    @GET("chats/unread-count/")
    suspend fun getUnreadChatsCount(): Response<UnreadChatsCountResponse>

    // Users
    @GET("users/")
    suspend fun getUsers(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    @GET("admin-contact-info/")
    suspend fun getAdminContactInfo(): Response<AdminContactInfoDto>

    // Prompts / Docs
    @GET("prompts/")
    suspend fun getPrompts(
        @Query("search") search: String? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 100
    ): Response<JsonElement>

    @GET("prompts/{id}/")
    suspend fun getPromptById(@Path("id") id: String): Response<PromptDto>

    //Demo Requests
    @POST("demo-requests/")
    suspend fun createDemoRequest(@Body request: CreateDemoRequest): Response<DemoRequestDto>

    //Delete Account
    @DELETE("delete-account/")
    suspend fun deleteAccount(): Response<JsonElement>

    // Workflows
    @GET("workflows/")
    suspend fun getWorkflows(
        @Query("search") search: String? = null,
        @Query("is_active") isActive: Boolean? = null,
        @Query("page") page: Int? = null,
        @Query("page_size") pageSize: Int? = 20
    ): Response<JsonElement>

    @GET("workflows/{uuid}/")
    suspend fun getWorkflowByUuid(@Path("uuid") uuid: String): Response<JsonElement>

    /**
     * Sends an empty ToggleWorkflowStatusRequest when no body is given, so the POST always has a
     * body.
     */
    @POST("workflows/{uuid}/toggle-status/")
    suspend fun toggleWorkflowStatus(
        @Path("uuid") uuid: String,
        @Body request: ToggleWorkflowStatusRequest = ToggleWorkflowStatusRequest()
    ): Response<JsonElement>
    // Prompts
    @POST("prompts/")
    suspend fun createPrompt(@Body request: CreatePromptRequest): Response<PromptDto>

    /**
     * PUT to the prompt's id path. It returns the prompt as a PromptDto, the same type that
     * creation returns.
     */
    @PUT("prompts/{id}/")
    suspend fun updatePrompt(
        @Path("id") id: String,
        @Body request: UpdatePromptRequest
    ): Response<PromptDto>

}
