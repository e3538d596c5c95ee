package app.reader.chapter

import com.torbedor.iReader.JNI.parser.ChapterItem

/**
 * One row of the reader's catalog window: the chapter and its flags (being read, downloaded,
 * unlocked).
 */
data class ChapterUiItem(
    val isReading: Boolean,
    val isDownloaded: Boolean,
    val isUnlocked: Boolean,
    val chapterItem: ChapterItem
)
