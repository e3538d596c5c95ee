package com.torbedor.valrovel.sdk.layout.list

import android.app.Application
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A list page's rows keep their own kinds when the first rows shown are of a later-registered kind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListLayoutTest {
    class Holder(view: View) : RecyclerView.ViewHolder(view)
    class Binder<T : Any>(private val kind: String) : ItemViewBinder<T, Holder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = Holder(TextView(parent.context).apply { tag = kind })
        override fun onBindViewHolder(holder: Holder, item: T) {
            (holder.itemView as TextView).text = "$kind:${holder.itemView.tag}:$item"
        }
    }

    @Test
    fun rowsAreBoundByTheirOwnKindAfterTheListChanges() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = MultiTypeAdapter().apply {
            register(String::class.java, Binder<String>("text"))
            register(Int::class.javaObjectType, Binder<Int>("number"))
            items = listOf(1) // an empty shelf's placeholder: a kind registered later comes first
        }
        val list = ListLayout(app).apply {
            layoutManager = LinearLayoutManager(app)
            setAdapter(adapter)
            addHeaderView(View(app))
            addFooterView(View(app))
            layout(0, 0, 400, 800)
        }
        fun rows() = (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? TextView)?.text?.toString() }
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)
        assertEquals(listOf("number:number:1"), rows())

        adapter.items = listOf("a", 2)
        adapter.notifyDataSetChanged()
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)
        assertEquals(listOf("text:text:a", "number:number:2"), rows())
    }
}
