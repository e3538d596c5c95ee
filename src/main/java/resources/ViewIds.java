/*
 * Each field equals the same-named R.id entry in the app's R class, so view lookups can name ids
 * through this holder rather than through R. Every value is an id resource, not a layout or
 * colour, so it is meant for id lookups such as findViewById.
 */
package resources;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class ViewIds {
    /**
     * Fields are kept in alphabetical order ignoring case (backBadge, then backgroundImage, then
     * backImage), so a new id should go in by its name to keep the list easy to search.
     */
    public static final int authorText = R.id.authorText;
    public static final int avatar = R.id.avatar;
    public static final int backBadge = R.id.backBadge;
    public static final int backgroundImage = R.id.backgroundImage;
    public static final int backImage = R.id.backImage;
    public static final int banner = R.id.banner;
    public static final int bottomTabs = R.id.bottomTabs;
    public static final int bottomView = R.id.bottomView;
    public static final int card = R.id.card;
    public static final int continueReadView = R.id.continueReadView;
    public static final int countText = R.id.countText;
    public static final int coverBadge = R.id.coverBadge;
    public static final int coverImage = R.id.coverImage;
    public static final int descText = R.id.descText;
    public static final int firstText = R.id.firstText;
    /**
     * icon, itemIcon and labelIcon are three separate ids. A lookup with one of them does not find
     * a view that was declared with another.
     */
    public static final int icon = R.id.icon;
    public static final int itemAvatar = R.id.itemAvatar;
    public static final int itemDivider = R.id.itemDivider;
    public static final int itemIcon = R.id.itemIcon;
    public static final int itemInfoLayout = R.id.itemInfoLayout;
    public static final int itemSubtitle = R.id.itemSubtitle;
    public static final int itemTime = R.id.itemTime;
    public static final int itemTitle = R.id.itemTitle;
    public static final int label = R.id.label;
    public static final int labelIcon = R.id.labelIcon;
    public static final int labelText = R.id.labelText;
    public static final int leftFrame = R.id.leftFrame;
    public static final int nameText = R.id.nameText;
    public static final int pager = R.id.pager;
    public static final int primaryImage = R.id.primaryImage;
    public static final int rightFrame = R.id.rightFrame;
    public static final int secondaryImage = R.id.secondaryImage;
    public static final int secondText = R.id.secondText;
    public static final int separator = R.id.separator;
    public static final int statusText = R.id.statusText;
    public static final int subtitleText = R.id.subtitleText;
    /**
     * This shares its name with ColorRes2.tagText in this package, but that field is an R.color
     * entry and this one is an R.id entry. They are different resources with their own values and
     * cannot stand in for each other.
     */
    public static final int tagText = R.id.tagText;
    public static final int timeText = R.id.timeText;
    public static final int titleText = R.id.titleText;
    public static final int topView = R.id.topView;
}
