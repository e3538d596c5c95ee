// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.parser;

/**
 * An EBK3 catalog entry; chapIndex is the 0-based chapter number.
 */
public class EBK3ChapterItem extends ChapterItem {
    public String mName;
    public int mWordCount;
    public int chapIndex;
    public int editVersion;
    public boolean isDeleted;

    public EBK3ChapterItem(String name, int id) {
        super(name, id);
        this.mName = name;
        this.chapIndex = id;
    }

    @Override
    public int getId() {
        return chapIndex;
    }

    @Override
    public String getName() {
        return mName;
    }
}
