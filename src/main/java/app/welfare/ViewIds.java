/*
 * Copies twenty view ids into public static final ints: a root, a label, nine icons and nine
 * separators. The unqualified R resolves to app.welfare.R because the class has no import for it.
 */
package app.welfare;

/**
 * View id resource ids, read from the generated R.
 */
public final class ViewIds {
    public static final int constraint_root = R.id.constraint_root;
    /**
     * Ordered alphabetically by name, so icon_eighth precedes icon_first; nothing in this class
     * depends on that order.
     */
    public static final int icon_eighth = R.id.icon_eighth;
    public static final int icon_fifth = R.id.icon_fifth;
    public static final int icon_first = R.id.icon_first;
    public static final int icon_fourth = R.id.icon_fourth;
    public static final int icon_ninth = R.id.icon_ninth;
    public static final int icon_second = R.id.icon_second;
    public static final int icon_seventh = R.id.icon_seventh;
    public static final int icon_sixth = R.id.icon_sixth;
    public static final int icon_third = R.id.icon_third;
    public static final int label_text = R.id.label_text;
    /**
     * The separators also follow alphabetical rather than numeric order.
     */
    public static final int separator_eight = R.id.separator_eight;
    public static final int separator_five = R.id.separator_five;
    public static final int separator_four = R.id.separator_four;
    public static final int separator_nine = R.id.separator_nine;
    public static final int separator_one = R.id.separator_one;
    public static final int separator_seven = R.id.separator_seven;
    public static final int separator_six = R.id.separator_six;
    public static final int separator_three = R.id.separator_three;
    public static final int separator_two = R.id.separator_two;
}
