/*
 * Shows GearItem rows whose title and explain image depend on the gear type. Binding maps the type
 * to a string resource and an image visibility. It then wires a debounced click on the image that
 * reports the item's gearType to onExplainClicked.
 */
package app.purchase.adapter

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.common.view.withDebounceClick
import app.ui.binding3.LinearItemBinding
import gear.GearItem
import resources.StringRes

class GearTypeAdapter(private val onExplainClicked: (gearType: Int?) -> Unit) :
    BaseListAdapter<GearItem, GearTypeAdapter.GearTypeViewHolder>() {


    override fun onBindViewHolder(holder: GearTypeViewHolder, item: GearItem) {
        // Types 3 and 5 show their title and the image, while type 1 shows its title and hides the
        // image. Any other value, null included, sets neither text nor visibility, so the holder
        // keeps what it had.
        when (item.gearType) {
            3 -> {
                holder.viewBinding.textView.text =
                    holder.itemView.context.getString(StringRes.gear_type_3_title)
                holder.viewBinding.imageView.visibility = View.VISIBLE
            }

            5 -> {
                holder.viewBinding.textView.text =
                    holder.itemView.context.getString(StringRes.gear_type_5_title)
                holder.viewBinding.imageView.visibility = View.VISIBLE
            }

            1 -> {
                holder.viewBinding.textView.text = holder.itemView.context.getString(StringRes.gear_type_1_title)
                holder.viewBinding.imageView.visibility = View.GONE
            }
        }
        // The handler is set for every item, even type 1 whose image is gone. The gearType is
        // passed as it is and may be null.
        holder.viewBinding.imageView.withDebounceClick {
            onExplainClicked(item.gearType)
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): GearTypeViewHolder {
        val binding = LinearItemBinding.inflate(inflater, parent, false)
        return GearTypeViewHolder(binding)
    }


    class GearTypeViewHolder(val viewBinding: LinearItemBinding) : RecyclerView.ViewHolder(viewBinding.root)
}
