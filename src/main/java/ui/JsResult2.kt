package ui

import org.json.JSONObject

/**
 * The answer a JS-bridge method hands back to the page: a result code (0 is success), the
 * response value and a description. A nested JsResult2 as response is written as its own object.
 */
class JsResult2(val code: Int, val response: Any?, val desc: String?) {

    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("code", code)
        json.put("response", if (response is JsResult2) response.toJson() else response ?: JSONObject.NULL)
        json.put("desc", desc ?: "")
        return json
    }
}
