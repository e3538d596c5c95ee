// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.parser;

/**
 * One catalog entry: id is the 0-based chapter index. Read through getId()/getName() (Kotlin
 * reads them as id/name), so subclasses that keep their own fields answer with those.
 */
public class ChapterItem {
    protected int id;
    protected String name;

    public ChapterItem(String name, int id) {
        this.name = name;
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
