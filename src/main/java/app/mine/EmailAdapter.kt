/*
 * Shows each email string as one row of a multitype list and reports a tap on the row's text
 * through the constructor callback, passing the email that was bound to that row.
 */
package app.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.ItemEmailAssociateBinding
import app.common.view.withDebounceClick
import com.drakeet.multitype.ItemViewBinder

class EmailAdapter(
    private val onEmailClicked: (email: String) -> Unit
) : ItemViewBinder<String, EmailAdapter.EmailHolder>() {

    override fun onBindViewHolder(holder: EmailHolder, item: String) {
        holder.viewBinding.tvItemEmailAssociate.text = item

        // The lambda captures the item passed to this bind call, and the callback receives that
        // string unchanged.
        holder.viewBinding.tvItemEmailAssociate.withDebounceClick {
            onEmailClicked(item)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmailHolder {
        val binding = ItemEmailAssociateBinding.inflate(inflater, parent, false)
        return EmailHolder(binding)
    }

    class EmailHolder(val viewBinding: ItemEmailAssociateBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

}
