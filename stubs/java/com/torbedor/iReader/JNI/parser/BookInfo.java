// Stand-in for the native reader engine's Java side (not the real engine): written from the app's call sites.
package com.torbedor.iReader.JNI.parser;

/**
 * What the engine reads from a book file's head. mBookType: 1 txt, 5 epub, 24 serialized epub.
 */
public class BookInfo {
    public String mTitle;
    public String mAuthor;
    public String mMagaName;
    public int mBookType;
    public int mBookProperty;
    public int mBookID;
    public int mMagaID;
    public int mProhibitFlag;
    public int mLayoutType;
    public int mCartChapID;
    public boolean mIsTorbeDorEpub;
    public boolean mIsTrail;
    public boolean mIsFromEBK3Book;
}
