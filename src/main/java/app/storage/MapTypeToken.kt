package app.storage

import com.google.gson.reflect.TypeToken as a_2

/**
 * localizedValue reads type from an instance of this class to parse the stored JSON into a
 * Map<String, String>.
 */
class MapTypeToken : a_2<Map<String, String>>() {}
