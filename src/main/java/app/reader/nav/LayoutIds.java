/*
 * Gives code in app.reader.nav a fixed name for each layout resource it uses. Every public int
 * constant here holds the value of the R.layout field with the same name in the generated R class
 * of com.torbedor.valrovel. Nothing is computed, and the class has no methods or other state;
 * callers read the fields directly.
 */
package app.reader.nav;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutIds {
    /**
     * Every initializer spells out com.torbedor.valrovel.R in full. The class declares an int
     * field named R, and in Java a variable name takes precedence over a type name. A bare
     * R.layout inside this class would therefore refer to that int field, and the file would not
     * compile.
     */
    public static final int c = com.torbedor.valrovel.R.layout.c;
    public static final int D = com.torbedor.valrovel.R.layout.D;
    public static final int d = com.torbedor.valrovel.R.layout.d;
    public static final int E = com.torbedor.valrovel.R.layout.E;
    public static final int F = com.torbedor.valrovel.R.layout.F;
    /**
     * Each field keeps the exact spelling of its R.layout entry, underscores and camel case alike.
     * If a layout is renamed, this initializer stops compiling until the field is changed to
     * match.
     */
    public static final int flow_layout = com.torbedor.valrovel.R.layout.flow_layout;
    public static final int frame_container = com.torbedor.valrovel.R.layout.frame_container;
    public static final int frame_stub = com.torbedor.valrovel.R.layout.frame_stub;
    public static final int icon_row = com.torbedor.valrovel.R.layout.icon_row;
    public static final int image_text_pair = com.torbedor.valrovel.R.layout.image_text_pair;
    public static final int image_text_row = com.torbedor.valrovel.R.layout.image_text_row;
    public static final int image_title = com.torbedor.valrovel.R.layout.image_title;
    public static final int item_book = com.torbedor.valrovel.R.layout.item_book;
    public static final int list_panel = com.torbedor.valrovel.R.layout.list_panel;
    public static final int loading = com.torbedor.valrovel.R.layout.loading;
    public static final int n = com.torbedor.valrovel.R.layout.n;
    public static final int nested_linear = com.torbedor.valrovel.R.layout.nested_linear;
    public static final int o = com.torbedor.valrovel.R.layout.o;
    public static final int other_book = com.torbedor.valrovel.R.layout.other_book;
    public static final int P = com.torbedor.valrovel.R.layout.P;
    public static final int p = com.torbedor.valrovel.R.layout.p;
    public static final int Q = com.torbedor.valrovel.R.layout.Q;
    public static final int q = com.torbedor.valrovel.R.layout.q;
    public static final int R = com.torbedor.valrovel.R.layout.R;
    public static final int readerFooter = com.torbedor.valrovel.R.layout.readerFooter;
    public static final int readerHeader = com.torbedor.valrovel.R.layout.readerHeader;
    public static final int readerLoading = com.torbedor.valrovel.R.layout.readerLoading;
    public static final int readerPageList = com.torbedor.valrovel.R.layout.readerPageList;
    public static final int readerTextPair = com.torbedor.valrovel.R.layout.readerTextPair;
    public static final int recommend_panel = com.torbedor.valrovel.R.layout.recommend_panel;
    public static final int S = com.torbedor.valrovel.R.layout.S;
    public static final int seek_bar_panel = com.torbedor.valrovel.R.layout.seek_bar_panel;
    public static final int shape_image = com.torbedor.valrovel.R.layout.shape_image;
    public static final int T = com.torbedor.valrovel.R.layout.T;
    public static final int text_view = com.torbedor.valrovel.R.layout.text_view;
    public static final int view_expand_text = com.torbedor.valrovel.R.layout.view_expand_text;
}
