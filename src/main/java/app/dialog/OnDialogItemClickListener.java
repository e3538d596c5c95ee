package app.dialog;

import android.view.View;
import android.widget.AdapterView;

/**
 * 使用ListView、GridView时，控件的item点击回调监听接口。
 *
 * @see CommonDialog
 * @see android.widget.ListView
 * @see android.widget.GridView
 */
public interface OnDialogItemClickListener {

    /**
     * 子控件点击回调。
     *
     * @param dialog   被操作的Dialog
     * @param parent   {@link android.widget.ListView} or {@link android.widget.GridView}
     * @param view     被点击的控件
     * @param position 点击的具体位置
     * @param id       点击的其他扩展数据
     */
    void onItemClick(CommonDialog dialog, AdapterView<?> parent, View view, int position, long id);
}
