/*
 * Holds per-module on/off flags read from a JSON object. Gson maps each snake_case key, through
 * @SerializedName, onto one nullable Boolean property.
 */
package com.lormezo.api

import com.google.gson.annotations.SerializedName

/**
 * Every flag defaults to null, so a key missing from the JSON leaves its property null, which
 * callers must treat as distinct from false.
 */
data class EnabledModulesDto(
    @SerializedName("has_knowledge_module") val hasKnowledgeModule: Boolean? = null,
    @SerializedName("has_answers_module") val hasAnswersModule: Boolean? = null,
    @SerializedName("has_chats_module") val hasChatsModule: Boolean? = null,
    @SerializedName("has_customers_module") val hasCustomersModule: Boolean? = null,
    @SerializedName("has_tasks_module") val hasTasksModule: Boolean? = null,
    @SerializedName("has_orders_module") val hasOrdersModule: Boolean? = null,
    @SerializedName("has_catalog_module") val hasCatalogModule: Boolean? = null,
    @SerializedName("has_topics_tags_module") val hasTopicsTagsModule: Boolean? = null,
    @SerializedName("has_ai_models_module") val hasAiModelsModule: Boolean? = null,
    @SerializedName("has_workflows_module") val hasWorkflowsModule: Boolean? = null
)
