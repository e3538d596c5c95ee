package com.torbedor.readFunc.download.node;

/**
 * What a download node fetches: a whole book file, a package of chapters, one chapter, one
 * chapter into the cache (each as EBK3 or serialized EPUB), or a DRM token file.
 */
public enum DownType {
    DOWNLOAD_TYPE_EBK3_FILE,
    DOWNLOAD_TYPE_EPUB_FILE,
    DOWNLOAD_TYPE_EBK3_PACKAGE,
    DOWNLOAD_TYPE_EPUB_PACKAGE,
    DOWNLOAD_TYPE_EBK3_CHAP,
    DOWNLOAD_TYPE_EPUB_CHAP,
    DOWNLOAD_TYPE_EBK3_CHAP_CACHE,
    DOWNLOAD_TYPE_EPUB_CHAP_CACHE,
    DOWNLOAD_TYPE_DRM_FILE
}
