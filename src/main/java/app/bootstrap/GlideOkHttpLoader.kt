/*
 * Lets Glide fetch GlideUrl models as input streams through an OkHttp Call.Factory. LoaderFactory
 * is the part that gets registered: build gives each new loader the same client, and buildLoadData
 * wraps every URL in a UrlStreamFetcher.
 */
package app.bootstrap

import com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import java.io.InputStream

/**
 * 自定义 Glide 中使用 'OkHttp' 替代 'HttpURLConnection'
 */
class GlideOkHttpLoader(private val client: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> =
        ModelLoader.LoadData(model, UrlStreamFetcher(client, model))

    /**
     * Accepts every GlideUrl without inspecting it.
     */
    override fun handles(url: GlideUrl): Boolean = true

    /**
     * Overrides only cancel, leaving the inherited OkHttp fetching unchanged.
     */
    class UrlStreamFetcher(client: Call.Factory, url: GlideUrl) :
        OkHttpStreamFetcher(client, url) {
        // 不取消正在进行的请求
        override fun cancel() {
        }
    }

    class LoaderFactory(private val client: Call.Factory) :
        ModelLoaderFactory<GlideUrl, InputStream> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> =
            GlideOkHttpLoader(client)

        /**
         * Nothing to release; the client is not closed here.
         */
        override fun teardown() {
        }
    }
}
