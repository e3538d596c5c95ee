package wallet.balance;

import com.torbedor.valrovel.R;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutRes {
    /**
     * Collects layout ids under the names of their R.layout entries, so code in this package can
     * inflate by these fields. Each field is a plain copy of the generated int. The camelCase
     * names and the snake_case ones below are all ordinary layout ids, and the naming style says
     * nothing about how a layout is inflated.
     */
    public static final int activityFragmentContainer = R.layout.activityFragmentContainer;
    public static final int activityVip = R.layout.activityVip;
    public static final int default_recharge_summarize_layout = R.layout.default_recharge_summarize_layout;
    public static final int frameIndicatorLayout = R.layout.frameIndicatorLayout;
    public static final int gridCardLayout = R.layout.gridCardLayout;
    public static final int imageTextLayout = R.layout.imageTextLayout;
    public static final int itemCardLayout = R.layout.itemCardLayout;
    public static final int linearTextLayout = R.layout.linearTextLayout;
    public static final int payMethodLayout = R.layout.payMethodLayout;
    public static final int recyclerListLayout = R.layout.recyclerListLayout;
    public static final int simpleTextLayout = R.layout.simpleTextLayout;
    public static final int tabIndicatorLayout = R.layout.tabIndicatorLayout;
    public static final int textOnlyLayout = R.layout.textOnlyLayout;
    public static final int toast_center_image = R.layout.toast_center_image;
    /**
     * The virtual_module_balance_ prefix is part of each resource's own name. Every field below
     * must match its R.layout entry exactly, or it will not compile.
     */
    public static final int virtual_module_balance_gift_list = R.layout.virtual_module_balance_gift_list;
    public static final int virtual_module_balance_item_image_dual_text = R.layout.virtual_module_balance_item_image_dual_text;
    public static final int virtual_module_balance_item_image_text = R.layout.virtual_module_balance_item_image_text;
    public static final int virtual_module_balance_item_image_text_pair = R.layout.virtual_module_balance_item_image_text_pair;
    public static final int virtual_module_balance_linear_item = R.layout.virtual_module_balance_linear_item;
    /**
     * The check layout, the layout item and the list item are three distinct layouts, each with
     * its own id. Adding a layout here means one more field named as in R.layout.
     */
    public static final int virtual_module_balance_pay_method_check_layout = R.layout.virtual_module_balance_pay_method_check_layout;
    public static final int virtual_module_balance_pay_method_layout_item = R.layout.virtual_module_balance_pay_method_layout_item;
    public static final int virtual_module_balance_pay_method_list_item = R.layout.virtual_module_balance_pay_method_list_item;
    public static final int virtual_module_balance_recharge_select_layout_item = R.layout.virtual_module_balance_recharge_select_layout_item;
}
