/*
 * Keeps a replaceable list of picture extensions and uses it to find an image type for a URL.
 * getType only accepts strings starting with "http". It tries the text after the last dot, then
 * the text after the last slash, and returns "error" if neither matches.
 */
package image.format

import java.util.Locale

class ImageFormats {
    companion object {

        /**
         * Matching is case-sensitive against lowercased candidates, so a list passed to
         * setPicFormat needs lowercase entries to match.
         */
        private var picFormats: MutableList<String> = ArrayList()

        init {
            picFormats.add("png")
            picFormats.add("jpeg")
            picFormats.add("webp")
            picFormats.add("heif")
            picFormats.add("gif")
            picFormats.add("bmp")
            picFormats.add("jpg")
        }

        fun getPicFormat(): MutableList<String> {
            // Returns the live list, so changes made by the caller also change what isPicture
            // accepts.
            return picFormats
        }

        fun setPicFormat(picFormat: MutableList<String>) {
            picFormats = picFormat
        }



        /** 获取图片类型,无法识别时返回 "error"  */
        fun getType(url: String?): String {
            try {
                // A null url is treated as an empty string, which fails this test and yields
                // "error".
                if ((url ?: "").startsWith("http")) {
                    var type = ""
                    if ((url ?: "").contains(".")) {
                        type = (url ?: "")
                                .substring((url ?: "").lastIndexOf("."),
                                        (url ?: "").length)
                        type = type.lowercase(Locale.getDefault())
                        type = type.replace(".", "")
                        if (isPicture(type))
                            return type
                    }
                    if ((url ?: "").contains("/")) {
                        type = (url ?: "")
                                .substring((url ?: "").lastIndexOf("/"),
                                        (url ?: "").length)
                        type = type.lowercase(Locale.getDefault())
                        type = type.replace("/", "")
                        if (isPicture(type))
                            return type
                    }
                }
                return "error"
            } catch (ignored: Exception) {

            }
            return "error"
        }

        fun isPicture(type: String): Boolean {
            return picFormats.contains(type)
        }
    }
}
