/*
 * Lists four kinds of message the app tells apart, with no data attached.
 */
package com.lormezo

enum class MessageType {
    TEXT,
    IMAGE,
    VOICE_NOTE,
    NLP_CONVERTED
}
