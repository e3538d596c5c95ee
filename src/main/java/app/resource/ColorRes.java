/*
 * Holds six colour ids from the R class in package app.resource, which this file reaches without
 * an import. The dark and light variants are separate entries.
 */
package app.resource;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes {
    public static final int vip_dark_accent = R.color.vip_dark_accent;
    public static final int vip_dark_title = R.color.vip_dark_title;
    public static final int vip_light_accent = R.color.vip_light_accent;
    public static final int vip_light_title = R.color.vip_light_title;
    public static final int vip_rules_content_text = R.color.vip_rules_content_text;
    public static final int vip_rules_title_text = R.color.vip_rules_title_text;
}
