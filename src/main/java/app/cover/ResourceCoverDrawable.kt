/*
 * Base cover that decodes the cover image over the cover background colour.
 */
package app.cover

import android.content.Context
import app.resid.ViewIds
import res.CoverRes

class ResourceCoverDrawable(context: Context?) : BaseCoverDrawable(context, CoverRes.coverBg) {

    override fun bgResId(): Int {
        return ViewIds.coverImage
    }
}
