package velbedor

import app.serialization.JsonName

/**
 * 内置书籍配置数据类
 */
data class VelbeDorConfiguration(
    @JsonName("version")
    val version: String,
    
    @JsonName("languages")
    val languages: Map<String, LanguageConfig>
)
