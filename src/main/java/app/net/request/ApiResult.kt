/*
 * Wraps a raw server reply and parses it lazily as a JSON envelope with code, msg and body fields.
 * The json object is built once, and code, msg and body each read from it on first access. body
 * converts the body field to the given Type and keeps any parse error, which getOrThrow rethrows.
 */
package app.net.request

import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.http
import java.lang.reflect.Type
import org.json.JSONException
import org.json.JSONObject

/**
 * 约定返回值格式: {
 * "code" : int,           // 0 成功，非 0 服务器错误
 * "msg": string,       // 错误信息
 * "body": object      // 业务数据POJO
 * }
 */
class ApiResult<Body>(
    val origin: String?,
    private val type: Type,
) {
    /** The form most callers use: the body's class, from which Body is inferred. */
    constructor(origin: String?, clazz: Class<Body>) : this(origin, clazz as Type)

    /**
     * Set this before body or getOrThrow is first read, because the lazy body attaches whatever
     * response is set at that moment to its parse error.
     */
    var response: Response? = null

    /**
     * A null or malformed origin gives an empty object, so code then falls back to -1 and msg to
     * an empty string.
     */
    val json: JSONObject by lazy {
        try {
            JSONObject(origin ?: "")
        } catch (e: JSONException) {
            JSONObject()
        }
    }

    private var parseError: HttpParseException? = null

    val code: Int by lazy {
        json.optInt("code", -1)
    }

    val msg: String by lazy {
        json.optString("msg")
    }

    val body: Body? by lazy {
        try {
            http().parseObject(
                json.optString("body"),
                type
            )
        } catch (e: HttpParseException) {
            parseError = e.bindResponse(response)
            null
        }
    }

    fun getOrNull(ignoreCode: Boolean = false): Body? {
        // Only code 0 counts as success; any other code, including -1 for a missing field, yields
        // null unless ignoreCode is set.
        if (ignoreCode || code == 0) {
            return body
        }
        return null
    }

    @Throws(HttpParseException::class)
    fun getOrThrow(ignoreCode: Boolean = false): Body {
        if (!ignoreCode && code != 0) {
            throw HttpParseException(code, msg).bindResponse(response)
        }

        // Reading body first runs the lazy parse, which fills parseError on failure, so that
        // stored error is thrown; a null body without a parse error throws a new body == null
        // exception.
        return body ?: throw parseError ?: HttpParseException(code, "body == null")
            .bindResponse(response)
    }
}
