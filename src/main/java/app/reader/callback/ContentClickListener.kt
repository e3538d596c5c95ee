package app.reader.callback

import android.graphics.Point
import android.graphics.Rect

/**
 * 内容点击事件回调
 */
interface ContentClickListener {

    /**
     * Every callback has an empty default, so implementers override only the events they handle.
     */
    fun onGalleryScroll(renderId: Int, cellId: Int, galleryRect: Rect) {}

    /**
     * 图片点击
     * @param imagePath 图片路径
     * @param activeImagePath 激活图片路径
     * @param imageRect 描述图片坐标信息
     */
    fun onImageClick(imagePath: String, activeImagePath: String, imageRect: Rect?) {}
    /**
     * Takes the same arguments as onImageClick. imageRect may be null here, unlike in the gallery
     * and HTML callbacks.
     */
    fun onImageTwoPress(imagePath: String, activeImagePath: String, imageRect: Rect?) {}

    /**
     * 音频
     */
    fun onAudioClick(audioPath: String, audioImagePath: String) {}

    /**
     * 视频
     */
    fun onVideoClick(videoPath: String, videoImagePath: String, videoRect: Rect?) {}

    /**
     * 笔记回调
     * @param note 笔记内容
     * @param noteRect 坐标
     */
    fun onNoteClick(note: String, noteRect: Rect?) {}

    /**
     * html代码块回调
     * @param htmlCode html代码块
     * @param codeRect 坐标
     */
    fun onHtmlCodeClick(htmlCode: String, codeRect: Rect) {}

    /**
     * 图集
     * @param renderId 渲染id
     */
    fun onGalleryClick(renderId: Int, cellId: Int, galleryRect: Rect) {}

    /**
     * 图集两次点击
     */
    fun onGalleryTwoPress(renderId: Int, cellId: Int, galleryRect: Rect) {}

    /**
     * 原生链接点击
     */
    fun onLinkClick(url: String, point: Point) {}
}
