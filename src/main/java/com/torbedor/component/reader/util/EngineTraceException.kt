package com.torbedor.component.reader.util

import org.json.JSONObject

/**
 * A reader-engine trace: a code with a message, or a code with the throwable that was caught and
 * optional extra data. [toJsonStr] gives the text handed to the engine callback's trace.
 */
class EngineTraceException(
    val code: Int,
    message: String?,
    cause: Throwable? = null,
    private val data: (() -> String)? = null
) : Exception(message, cause) {

    constructor(code: Int, message: String) : this(code, message, null, null)

    constructor(code: Int, throwable: Throwable, data: (() -> String)?) :
        this(code, throwable.toString(), throwable, data)

    fun toJsonStr(): String {
        val json = JSONObject()
        json.put("code", code)
        json.put("message", message ?: "")
        data?.invoke()?.let { json.put("data", it) }
        cause?.let { json.put("stack", it.stackTraceToString()) }
        return json.toString()
    }
}
