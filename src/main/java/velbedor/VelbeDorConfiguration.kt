package velbedor

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 内置书籍配置数据类
 */
data class VelbeDorConfiguration(
    @JsonName("version")
    val version: String,
    
    @JsonName("languages")
    val languages: Map<String, LanguageConfig>
)
