package velbedor

import com.google.gson.annotations.SerializedName as JsonName

/**
 * 内置书籍项目数据类
 */
data class InnerBookItem(
    @JsonName("name")
    val name: String,
    
    @JsonName("coverUrl") 
    val coverUrl: String,
    
    @JsonName("bookId")
    val bookId: Int
)
