/*
 * Gives callers a second entry point to ReaderConfig: every companion method passes its arguments
 * through unchanged and returns ReaderConfig's result, so both entry points read and write the
 * same stored values.
 */
package app.book2

class ReaderConfigAccess {
    companion object Accessor {
        /**
         * Both fields point to the companion object itself; since the methods carry no JvmStatic,
         * Java needs an instance like this to call them.
         */
        @JvmField val accessor = this // Java reads it as ReaderConfigAccess.accessor and .config
        @JvmField val config = this
        fun getBoolean(key: String, defaultValue: Boolean): Boolean = ReaderConfig.getBoolean(key, defaultValue)
        fun getFloat(key: String, defaultValue: Float): Float = ReaderConfig.getFloat(key, defaultValue)
        fun getInt(key: String, defaultValue: Int): Int = ReaderConfig.getInt(key, defaultValue)
        fun getLong(key: String, defaultValue: Long): Long = ReaderConfig.getLong(key, defaultValue)
        fun getString(key: String, defaultValue: String?): String? = ReaderConfig.getString(key, defaultValue)

        fun setBoolean(key: String, value: Boolean) = ReaderConfig.setBoolean(key, value)
        fun setFloat(key: String, value: Float) = ReaderConfig.setFloat(key, value)
        fun setInt(key: String, value: Int) = ReaderConfig.setInt(key, value)
        fun setLong(key: String, value: Long) = ReaderConfig.setLong(key, value)
        fun setString(key: String, value: String) = ReaderConfig.setString(key, value)
    }
}
