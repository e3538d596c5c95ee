// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.parser;

/**
 * A serialized-epub catalog entry as the chapter-list XML gives it. index (0-based) is the
 * chapter's number; chapIndex and id read the same value.
 */
public class SerialEpubChapterItem extends ChapterItem {
    public String mName;
    public int mWordCount;
    public int mLevel;
    public int index;
    public int editVersion;
    public boolean isDeleted;
    public String mChapFiles;
    public String mChapWords;
    public String mChapSizes;

    public SerialEpubChapterItem(String name, int id) {
        super(name, id);
        this.mName = name;
        this.index = id;
    }

    public int getChapIndex() {
        return index;
    }

    public void setChapIndex(int chapIndex) {
        this.index = chapIndex;
    }

    @Override
    public int getId() {
        return index;
    }

    @Override
    public String getName() {
        return mName;
    }
}
