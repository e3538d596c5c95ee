/*
 * Maps each flavor key to its list of built-in books.
 */
package velbedor

import com.google.gson.annotations.SerializedName as JsonName

data class LanguageConfig(
    @JsonName("flavors")
    val flavors: Map<String, List<InnerBookItem>>
)
