// Stand-in for SmartRefreshLayout's Material-style pull-to-refresh header, whose served builds
// (refresh-header-material 2.x) are linked against the old Android support library and so can't run
// next to AndroidX: a header for the served SmartRefreshLayout kernel that shows AndroidX's circular
// progress spinner, growing while pulled and turning while the page refreshes.
package refreshheader;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

public class RefreshHeaderView extends SimpleComponent implements RefreshHeader {
    private final CircularProgressDrawable spinner;

    public RefreshHeaderView(Context context) {
        super(context, null, 0);
        float density = context.getResources().getDisplayMetrics().density;
        spinner = new CircularProgressDrawable(context);
        spinner.setStyle(CircularProgressDrawable.DEFAULT);
        ImageView image = new ImageView(context);
        image.setImageDrawable(spinner);
        int size = (int) (40 * density);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        addView(image, params);
        setMinimumHeight((int) (60 * density));
    }

    public RefreshHeaderView setColorSchemeResources(int... colorResIds) {
        int[] colors = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colors[i] = getContext().getColor(colorResIds[i]);
        }
        spinner.setColorSchemeColors(colors);
        return this;
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        if (isDragging) {
            spinner.setArrowEnabled(true);
            spinner.setStartEndTrim(0f, Math.min(0.8f, percent * 0.8f));
            spinner.setProgressRotation(percent * 0.5f);
        }
    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        spinner.setArrowEnabled(false);
        spinner.start();
    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        spinner.stop();
        return 0;
    }
}
