package app.util

import app.locale.LanguageManager
import java.text.SimpleDateFormat
import java.util.Date

object DateFormatter {

  /**
   * Checks if the current language code is Thai
   * @return true if current language code is "TH", false otherwise
   */
  private val isThaiLocale: Boolean
    get() = LanguageManager.getCurrentLanguageCode() == "TH"


  /**
   * 获取日期格式化的格式
   * Get format based on locale
   */
  fun getDateFormat(dateOnly: Boolean = false): java.text.DateFormat {
    val languageManager = LanguageManager
    val currentLocale = languageManager.createLocale(languageManager.getCurrentLanguageCode())

    // Choose pattern based on locale language
    val pattern = if (isThaiLocale) {
      if (dateOnly) "dd-MM-yyyy" else "dd-MM-yyyy HH:mm:ss"
    } else {
      if (dateOnly) "yyyy-MM-dd" else "yyyy-MM-dd HH:mm:ss"
    }

    // A new formatter is built per call, so language changes apply at once and threads never share
    // a SimpleDateFormat.
    return SimpleDateFormat(pattern, currentLocale)
  }

  /**
   * 获取自定义格式的日期格式化器
   * Get custom pattern with locale-adapted format
   * @param pattern The base pattern (will be adjusted for Thai locale if needed)
   * @return DateFormat with proper pattern for current locale
   */
  fun getCustomPatternDateFormat(pattern: String): java.text.DateFormat {
    val languageManager = LanguageManager
    val currentLocale = languageManager.createLocale(languageManager.getCurrentLanguageCode())

    // If using Thai locale, put the year after month/day for common patterns
    val adaptedPattern = if (pattern.contains("yyyy") && isThaiLocale) {
      when {
        pattern.contains("yyyy-MM-dd") -> pattern.replace("yyyy-MM-dd", "dd-MM-yyyy")
        pattern.contains("yyyy-MM") -> pattern.replace("yyyy-MM", "MM-yyyy")
        pattern.contains("yyyyMMdd") -> pattern.replace("yyyyMMdd", "ddMMyyyy")
        else -> pattern
      }
    } else {
      pattern
    }

    return SimpleDateFormat(adaptedPattern, currentLocale)
  }

  fun getDateShortStr(time: Long): String {
    // time is epoch milliseconds, as Date(Long) expects.
    return getDateFormat(dateOnly = true).format(Date(time))
  }

  fun getDateStr(time: Long): String {
    return getDateFormat().format(Date(time))
  }
}
