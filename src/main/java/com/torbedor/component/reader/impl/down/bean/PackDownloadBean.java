/*
 * Gson-mapped batch download data: a book id, a list of chapter ids with their URLs, and an end
 * flag. The book and chapter fields accept both snake_case and camelCase keys through alternate
 * names.
 */
package com.torbedor.component.reader.impl.down.bean;

import java.io.Serializable;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class PackDownloadBean implements Serializable {

    @SerializedName(value = "book_id", alternate = {"bookId"})
    public String bookId;
    @SerializedName(value = "down_info", alternate = {"downInfo"})
    public List<ChapDownloadInfo> downInfo;
    @SerializedName("end")
    public boolean end;

    public static class ChapDownloadInfo implements Serializable {
        @SerializedName(value = "chapter_id", alternate = {"chapterId"})
        public int chapterId;
        @SerializedName("url")
        public String url;
    }

}
