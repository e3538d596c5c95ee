/*
 * Binds one author book into a NormalBookBinding row for a list adapter that tracks exposure.
 * onCreateViewHolder inflates the binding without attaching it to the parent. onBindViewHolder
 * shows the root, hands the item to the book view and installs a debounced click that reports the
 * item along with the holder's exposeView.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding.NormalBookBinding
import com.torbedor.valrovel.book.store.impl.model.AuthorBookInfo

/**
 * 作者书籍
 */
open class AuthorBookDelegate(
    val onBookClickListener: ((book: AuthorBookInfo, view: View) -> Unit),
    override val viewExposedListener: ((view: View, resume: PageResume) -> Unit)
) : BaseExposeAdapter<AuthorBookInfo, AuthorBookDelegate.AuthorBookViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AuthorBookViewHolder {
        val viewBinding = NormalBookBinding.inflate(inflater, parent, false)
        return AuthorBookViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: AuthorBookViewHolder, item: AuthorBookInfo) {
        holder.let {
            it.viewBinding.let { viewBinding ->
                viewBinding.root.visibility = View.VISIBLE
                viewBinding.normalBook.bindData(item)
                viewBinding.root.withDebounceClick {
                    // The listener gets holder.exposeView, not the clicked root view, paired with
                    // the item bound at this time.
                    onBookClickListener.invoke(item, holder.exposeView)
                }
            }
        }
    }

    class AuthorBookViewHolder(val viewBinding: NormalBookBinding): ExposeViewHolder(viewBinding.root)
}
