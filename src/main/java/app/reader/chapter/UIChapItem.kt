package app.reader.chapter

import com.torbedor.iReader.JNI.parser.ChapterItem

/**
 * @param isReading - 是否正在阅读
 * @param isDownloaded - 是否已下载
 * @param isUnlocked - 是否已解锁
 * @param chapterItem - 章节数据
 * */
data class UIChapItem(
    val isReading: Boolean,
    val isDownloaded: Boolean,
    val isUnlocked: Boolean,
    val chapterItem: ChapterItem
)
