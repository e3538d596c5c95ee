package com.torbedor.component.reader.impl.down.bean;

import java.io.Serializable;
import java.util.List;

import yb.c_2;

/**
 * This type is Serializable without a serialVersionUID, so renaming or retyping fields changes the
 * default UID and breaks already serialized instances.
 */
public class PackDownloadBean implements Serializable {

    @c_2(value = "book_id", alternate = {"bookId"})
    public String bookId;
    @c_2(value = "down_info", alternate = {"downInfo"})
    public List<ChapDownloadInfo> downInfo;
    @c_2("end")
    public boolean end;

    public static class ChapDownloadInfo implements Serializable {
        @c_2(value = "chapter_id", alternate = {"chapterId"})
        public int chapterId;
        @c_2("url")
        public String url;
    }

}
