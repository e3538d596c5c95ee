// Stand-in for the MagicIndicator tab-strip library (JitPack only, not served here): gives a
// CommonNavigator its tab count, one title view per tab and an optional indicator.
package com.torbedor.ui.widget.magicindicator;

import android.content.Context;

public abstract class PagerAdapter {
    public abstract int getCount();

    public abstract PagerTitleView getTitleView(Context context, int index);

    public abstract PagerIndicator getIndicator(Context context);
}
