/*
 * Holds layout ids, each equal to the R.layout field of the same name in app.res.R, which this
 * file uses without an import. It shares its simple name with app.reader.nav.LayoutIds, so code
 * that imports both must qualify one. The two classes read from different R classes.
 */
package app.res;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutIds {
    public static final int animatedBookCard = R.layout.animatedBookCard;
    public static final int avatarText = R.layout.avatarText;
    public static final int book_card = R.layout.book_card;
    public static final int book_info = R.layout.book_info;
    public static final int book_title = R.layout.book_title;
    public static final int bookItem = R.layout.bookItem;
    public static final int bookTags = R.layout.bookTags;
    public static final int categoryBookGroup = R.layout.categoryBookGroup;
    public static final int containerItem = R.layout.containerItem;
    public static final int coverTitle = R.layout.coverTitle;
    public static final int feedBookItem = R.layout.feedBookItem;
    public static final int flowCard = R.layout.flowCard;
    public static final int flowTagsFrame = R.layout.flowTagsFrame;
    public static final int genres_book_item = R.layout.genres_book_item;
    public static final int genres_book_views = R.layout.genres_book_views;
    public static final int iconGrid = R.layout.iconGrid;
    public static final int iconTitle = R.layout.iconTitle;
    public static final int imageText = R.layout.imageText;
    public static final int imageTitleItem = R.layout.imageTitleItem;
    public static final int indicatorTab = R.layout.indicatorTab;
    public static final int listFrame = R.layout.listFrame;
    public static final int listLayout = R.layout.listLayout;
    public static final int normalBook = R.layout.normalBook;
    /**
     * random_book and randomBook are distinct R.layout entries whose names differ only in style,
     * and so are single_text and singleText. Pick the field whose name matches the intended layout
     * exactly, because swapping them still compiles.
     */
    public static final int random_book = R.layout.random_book;
    public static final int random_book_grid = R.layout.random_book_grid;
    public static final int randomBook = R.layout.randomBook;
    public static final int randomBookGroup = R.layout.randomBookGroup;
    public static final int rankBook = R.layout.rankBook;
    public static final int recommendBook = R.layout.recommendBook;
    public static final int sectionMore = R.layout.sectionMore;
    public static final int simpleRankBookGrid = R.layout.simpleRankBookGrid;
    /**
     * This is a separate entry from singleText below, not an alias for it.
     */
    public static final int single_text = R.layout.single_text;
    public static final int singleText = R.layout.singleText;
    public static final int store_item_detail = R.layout.store_item_detail;
    public static final int storeList = R.layout.storeList;
    public static final int storeRandomBook = R.layout.storeRandomBook;
    public static final int textImage = R.layout.textImage;
    public static final int titleCard = R.layout.titleCard;
    public static final int titleOnly = R.layout.titleOnly;
    public static final int userCenter = R.layout.userCenter;
    public static final int vipGear = R.layout.vipGear;
    public static final int vipTabBar = R.layout.vipTabBar;
}
