package app.adapter

import android.view.View

/**
 * 定义一个 footer 类型的 [SingleViewAdapter]
 *
 * 如需更改其 viewType ，可保留第二个构造参数，仅更改其默认值即可
 */
class FooterAdapter @JvmOverloads constructor(view: View, viewType: Int = Int.MAX_VALUE - 2) : SingleViewAdapter(view, viewType)
