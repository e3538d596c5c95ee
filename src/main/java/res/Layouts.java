/*
 * Holds layout resource ids for inflating rows, cards and the tab indicator. icon_text and the
 * four itemIconText variants are five different layouts. Each field gives only its own layout.
 */
package res;

/**
 * Layout resource ids, read from the generated R.
 */
public final class Layouts {
    public static final int detail_card = R.layout.detail_card;
    public static final int icon_text = R.layout.icon_text;
    public static final int itemIconText = R.layout.itemIconText;
    public static final int itemIconTextAlt = R.layout.itemIconTextAlt;
    public static final int itemIconTextDivider = R.layout.itemIconTextDivider;
    public static final int itemIconTextSimple = R.layout.itemIconTextSimple;
    public static final int pay_detail = R.layout.pay_detail;
    public static final int pay_method = R.layout.pay_method;
    public static final int tab_indicator = R.layout.tab_indicator;
}
