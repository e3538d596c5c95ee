/*
 * Describes an opened book for the reader. The name, type and sub-type are plain fields, while
 * everything else lives in a SparseArray keyed by the PROPERTY_ constants. The BookInfo
 * constructor copies the parser's fields into that map. Each typed getter reads one key back and
 * falls back to its default when the key is absent or holds another type. The prohibition value is
 * a bit mask read by the can* methods, and isFromEbk3 is computed once at construction.
 */
package app.reader4;

import android.util.SparseArray;

import com.torbedor.iReader.JNI.parser.BookInfo;

/**
 * 在线，本地书籍详情， 책의 세부
 */
public class BookDetail {

    private String name;
    /**
     * 图书类型 책의 유형，10 为在线书籍
     */
    private int type;

    /**
     * 书籍子类型：1 杂志，2 漫画
     */
    private int zyType;

    /**
     * 图书类型为 5 或 24 且不是来自 EBK3 的书籍时为 true
     */
    public boolean isFromEbk3;

    /**
     * 특수속성
     */
    protected SparseArray<Object> properties = new SparseArray<>();

    /**
     * 특수속성에 대해서 속성의 종류  对于特殊属性properties的type
     */
    //---------------------------일반속성--------------------------------
    //저자
    public static final int PROPERTY_BOOK_AUTHOR = 1;
    //책 ID
    public static final int PROPERTY_BOOK_ID = 0;
    //EPUB 여부
    public static final int PROPERTY_ZY_EPUB = 2;
    //trial 여부
    public static final int PROPERTY_IS_TRIAL = 3;
    //--------------------------잡지속성---------------------------------
    //잡지번호
    public static final int PROPERTY_BOOK_MAGAZINE_ID = 4;
    //잡지이름
    public static final int PROPERTY_BOOK_MAGAZINE_NAME = 5;
    //-------------------------"전자책 금지 표시" 영역
    public static final int PROPERTY_PROHIBITION_INFO = 10;
    // 만화 부분 번호
    public static final int PROPERTY_CARTOON_PAINT_ID = 6;
    //-------------------------layout종류
    public static final int PROPERTY_LAYOUT_TYPE = 11;


    /**
     * Returns null when no author was set, as the magazine name does. The int getters default to 0
     * and the boolean ones to false.
     */
    public String getBookAuthor() {
        return getPropertyString(PROPERTY_BOOK_AUTHOR, null);
    }

    public int getBookId() {
        return getPropertyInt(PROPERTY_BOOK_ID, 0);
    }

    public boolean isZYEpub() {
        return getPropertyBoolean(PROPERTY_ZY_EPUB, false);
    }

    public boolean isZYEpubTrail() {
        return getPropertyBoolean(PROPERTY_IS_TRIAL, false);
    }

    public int getBookMagazineId() {
        return getPropertyInt(PROPERTY_BOOK_MAGAZINE_ID, 0);
    }

    public String getBookMagazineName() {
        return getPropertyString(PROPERTY_BOOK_MAGAZINE_NAME, null);
    }

    /**
     * Bit 0x01 of the prohibition value forbids speech. An absent flag reads as 0, so everything
     * is allowed. Example: flag 5 (binary 101) blocks speech and copying but allows conversion.
     */
    public boolean canTextToSpeach() {
        //1 허용되지 않는
        return (getPropertyInt(PROPERTY_PROHIBITION_INFO, 0) & 0x01) != 0x01;
    }

    public boolean canFanjianConversion() {
        //2 허용되지 않는
        return (getPropertyInt(PROPERTY_PROHIBITION_INFO, 0) & 0x02) != 0x02;
    }

    public boolean canCopy() {
        //4 허용되지 않는
        return (getPropertyInt(PROPERTY_PROHIBITION_INFO, 0) & 0x04) != 0x04;
    }

    //漫画参数
    public int getCartoonPaintId() {
        return getPropertyInt(PROPERTY_CARTOON_PAINT_ID, 0);
    }

    //layout종류 获取 배치종류얻을수있음
    public int getLayoutType() {
        return getPropertyInt(PROPERTY_LAYOUT_TYPE, 0);
    }

    //获取 책 유형
    public int getBookType() {
        return type;
    }

    //온라인여부
    public boolean isOnline() {
        return getBookType() == 10;
    }

    //获取书籍子类型
    public int getZYBookType() {
        return zyType;
    }

    //获取 bookname
    public String getBookName() {
        return name;
    }

    //杂志 여부
    public boolean isZYMagazine() {
        return 1 == getZYBookType();
    }

    //漫画 여부
    public boolean isZYCartoon() {
        return 2 == getZYBookType();
    }

    /** Construct */
    public BookDetail(String name, int type, int zyType) {
        this.name = name;
        this.type = type;
        this.zyType = zyType;
    }

    /**
     * Each property is stored as the boxed value of its BookInfo field. If that boxed type differs
     * from the one a getter checks, the getter returns its default for that key.
     */
    public BookDetail(BookInfo bookInfo) {
        name = bookInfo.mTitle;
        type = bookInfo.mBookType;
        zyType = bookInfo.mBookProperty;

        //------------------------공파라미터
        //作者 Name
        setProperty(PROPERTY_BOOK_AUTHOR, bookInfo.mAuthor);
        // Book Id
        setProperty(PROPERTY_BOOK_ID, bookInfo.mBookID);
        // 是否是EPUB
        setProperty(PROPERTY_ZY_EPUB, bookInfo.mIsTorbeDorEpub);
        //trail여부
        setProperty(PROPERTY_IS_TRIAL, bookInfo.mIsTrail);
        //------------------------잡지참수
        //잡지번호
        setProperty(PROPERTY_BOOK_MAGAZINE_ID, bookInfo.mMagaID);
        //잡지명
        setProperty(PROPERTY_BOOK_MAGAZINE_NAME, bookInfo.mMagaName);
        //------------------------접근마크
        setProperty(PROPERTY_PROHIBITION_INFO, bookInfo.mProhibitFlag);
        //layout
        setProperty(PROPERTY_LAYOUT_TYPE, bookInfo.mLayoutType);
        //Cart번호
        setProperty(PROPERTY_CARTOON_PAINT_ID, bookInfo.mCartChapID);
        //------------------------
        int zyFormat = type;
        // && binds tighter than ||, so this reads (not 5 and not 24) or from EBK3. Example: type 5
        // not from EBK3 gives true, while type 24 from EBK3 or type 10 gives false.
        if (zyFormat != 5 && zyFormat != 24 || bookInfo.mIsFromEBK3Book) {
            this.isFromEbk3 = false;
        } else {
            this.isFromEbk3 = true;
        }
    }

    /**
     * The instanceof test rejects both null and values of another type. A stored null or a
     * mistyped entry therefore yields defaultValue rather than a ClassCastException.
     */
    public boolean getPropertyBoolean(int type, boolean defaultValue) {
        Object property = properties.get(type);
        if (property != null && property instanceof Boolean) {
            return (Boolean) property;
        }
        return defaultValue;
    }

    public String getPropertyString(int type, String defaultValue) {
        Object property = properties.get(type);
        if (property != null && property instanceof String) {
            return (String) property;
        }
        return defaultValue;
    }

    public int getPropertyInt(int type, int defaultValue) {
        Object property = properties.get(type);
        if (property != null && property instanceof Integer) {
            return (Integer) property;
        }
        return defaultValue;
    }

    public long getPropertyLong(int type, long defaultValue) {
        Object property = properties.get(type);
        if (property != null && property instanceof Long) {
            return (Long) property;
        }
        return defaultValue;
    }

    /**
     * Replaces any value already under the key. Storing null makes every getter return its default
     * for that key.
     */
    public void setProperty(int type, Object value) {
        properties.put(type, value);
    }

}
