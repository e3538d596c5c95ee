/*
 * Glide transcoder that turns a decoded SVG resource into a PictureDrawable. It renders the SVG
 * into a Picture of recorded drawing commands instead of a bitmap.
 */
package svg

import android.graphics.drawable.PictureDrawable

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import com.caverock.androidsvg.SVG

class SvgToPictureTranscoder : ResourceTranscoder<SVG, PictureDrawable> {
    override fun transcode(toTranscode: Resource<SVG>, options: Options): Resource<PictureDrawable> {
        val svg: SVG = toTranscode.get()
        // The Options argument is never read, so the rendered picture does not depend on any
        // requested size.
        val picture = svg.renderToPicture()
        val pictureDrawable = PictureDrawable(picture)
        // Wraps the drawable in a SimpleResource so Glide can pass it on as a Resource.
        return SimpleResource(pictureDrawable)
    }
}
