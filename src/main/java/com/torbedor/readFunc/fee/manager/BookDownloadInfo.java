/*
 * Holds a book's download URL, with subclasses supplying the book name and an EPUB resource URL.
 */
package com.torbedor.readFunc.fee.manager;

public abstract class BookDownloadInfo {
    protected String downloadUrl;

    public BookDownloadInfo(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public abstract String getBookName();

    public abstract String getEpubPreResUrl();
}
