/*
 * Describes a custom page, and PageTrack takes its activity from requireActivity.
 */
package tracking

import android.app.Activity

interface PageInfo2 {
    fun getPageType(): String?
    fun getPageName(): String?
    fun requireActivity(): Activity
}
