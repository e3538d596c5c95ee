/*
 * Subclassing TypeToken keeps Map<String, String> visible to Gson at runtime.
 */
package app.storage

import com.google.gson.reflect.TypeToken

class MapTypeToken : TypeToken<Map<String, String>>() {}
