/*
 * Loads the built-in book configuration from inner_books_config.json in assets, parses it with
 * Gson into a VelbeDorConfiguration and keeps it in a cache shared by the whole process. Any read
 * or parse error is logged and turns into null.
 */
package velbedor

import android.content.Context
import log.Logger
import com.google.gson.reflect.TypeToken as TypeHolder
import com.google.gson.Gson
import java.io.IOException

/**
 * 内置书籍配置加载器
 * 负责读取和解析assets中的配置文件
 */
object InnerBookConfigLoader {
    
    private const val TAG = "InnerBookConfig"
    /**
     * Null both before the first load and after a failed one, so getConfig tries the file again on
     * its next call.
     */
    private var cachedConfig: VelbeDorConfiguration? = null
    
    /**
     * 从assets加载内置书籍配置
     */
    private fun loadConfig(context: Context): VelbeDorConfiguration? {
        return try {
            val inputStream = context.assets.open("inner_books_config.json")
            val json = inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
            
            // The anonymous TypeToken subclass keeps the generic type for Gson at runtime.
            val type = object : TypeHolder<VelbeDorConfiguration>() {}.type
            val config = Gson().fromJson<VelbeDorConfiguration>(json, type)
            
            Logger.i(TAG, "成功从assets加载内置书籍配置")
            config
        } catch (e: IOException) {
            Logger.w(TAG, "无法从assets加载配置文件，使用默认配置: ${e.message}")
            null
        } catch (e: Exception) {
            Logger.e(TAG, "解析配置文件失败，使用默认配置: ${e.message}")
            null
        }
    }
    
    /**
     * 获取配置（带缓存）
     */
    fun getConfig(context: Context): VelbeDorConfiguration? {
        if (cachedConfig == null) {
            cachedConfig = loadConfig(context)
        }
        return cachedConfig
    }
    
}
