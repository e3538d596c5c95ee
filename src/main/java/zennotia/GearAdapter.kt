/*
 * Binds gear entries (a count, a discount, a price and an id) into list rows. Each row switches
 * its drawables and colours on the theme's night-mode flag, shows a discount tag, and reports taps
 * through the block callback. Each Model holds the selection, list index, theme and config entry,
 * and it also acts as a tracking target that adds the gear's fields to event JSON. The holder is
 * tied to its Model through UiTracker.setUiTrackable, and the exposure listener is handed to the
 * base binder.
 */
package zennotia

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.R as CommonR
import app.payment2.ChapFeeCfgItem as ZennoTiaCfg
import app.device.AppContext
import app.exposure.PageResume as ExposureInfo
import app.exposure.BaseExposeAdapter as ExposureItemBinder
import app.exposure.ExposeViewHolder as ExposureViewHolder
import app.exposure.ExposeTrack as UiTracker
import kotlin.math.roundToInt
import app.reader.R
import app.reader.databinding.ItemZennoTiaBinding
import app.locale.getMultiString
import tracking.Trackable as TrackTarget
import tracking.putIfAbsent
import app.common.view.withDebounceClick
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import org.json.JSONObject

class GearAdapter(
    private val block: (View, Model) -> Unit,
    override val viewExposedListener: ((View, ExposureInfo) -> Unit)?
) : ExposureItemBinder<GearAdapter.Model, GearAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, item: Model) {
        UiTracker.setUiTrackable(holder, item)
        val binding = holder.binding
        val context = binding.root.context
        // Both branches set the same four views, so a reused row never keeps the other theme's
        // drawables or colours.
        if (item.theme.isNightMode) {
            binding.gearBg.setBackgroundResource(R.drawable.consume_gear_bg_night)
            binding.gearCheck.setBackgroundResource(R.drawable.consume_gear_check_bg_night)
            binding.gearCount.setTextColor(context.getColor(CommonR.color.text_title_night))
            binding.gearUnit.setTextColor(context.getColor(CommonR.color.text_sub_night))
        } else {
            binding.gearBg.setBackgroundResource(R.drawable.consume_gear_bg)
            binding.gearCheck.setBackgroundResource(R.drawable.consume_gear_check_bg)
            binding.gearCount.setTextColor(context.getColor(CommonR.color.text_title))
            binding.gearUnit.setTextColor(context.getColor(CommonR.color.text_sub))
        }
        binding.gearCount.text = context.getString(CommonR.string.consume_gear_count, item.cfgItem.count)
        // Only a count of exactly 1 uses the single unit string; any other count, including 0,
        // uses the multiple one.
        binding.gearUnit.text = context.getString(
            if (item.cfgItem.count == 1) CommonR.string.consume_gear_unit_single else CommonR.string.consume_gear_unit_multiple
        )
        binding.gearCheck.isSelected = item.selected
        // Shows the percentage off. A discount of 0.8 gives 100 - 80 = 20, and a discount of 1
        // gives 0.
        binding.gearDiscount.text =
            context.getString(CommonR.string.consume_gear_discount, (100 - item.cfgItem.discount * 100).roundToInt())
        // The discount tag is only shown for a discount in [0, 1)
        binding.gearDiscount.visibility =
            if (item.cfgItem.discount >= 0f && item.cfgItem.discount < 1f) View.VISIBLE else View.GONE
        // The listener is set again on every bind, so a reused row reports the Model it currently
        // shows.
        binding.root.withDebounceClick { block(it, item) }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(ItemZennoTiaBinding.inflate(inflater, parent, false))
    }

    data class Model(
        val selected: Boolean,
        val index: Int,
        val theme: ThemeBean,
        val cfgItem: ZennoTiaCfg
    ) : UiTracker.Trackable {
        /**
         * Starts false for each new Model. Because it is declared in the class body, it takes no
         * part in equals, hashCode or copy.
         */
        override var isExposed: Boolean = false

        /**
         * Adds the gear fields only when event JSON is given, and putIfAbsent keeps any value
         * already set for a key. The tip uses the same percentage as the row's tag, so a discount
         * of 0.75 gives 25. It returns false in every case.
         */
        override fun onTrackEvent(trackable: TrackTarget, event: String, json: JSONObject?): Boolean {
            if (json != null) {
                json.putIfAbsent("position", "read_consume_gear")
                val context = AppContext.getContext()
                json.putIfAbsent(
                    "gear_tip",
                    context.getMultiString(CommonR.string.consume_gear_discount, (100 - cfgItem.discount * 100).roundToInt())
                )
                json.putIfAbsent("batch_gear_price", cfgItem.price.toString())
                json.putIfAbsent("batch_gear_amount", cfgItem.count.toString())
                json.putIfAbsent("is_selected", selected)
                // index is zero-based, so the first gear is reported as "1".
                json.putIfAbsent("gear_number", (index + 1).toString())
                json.putIfAbsent("gear_id", cfgItem.id.toString())
            }
            return false
        }
    }

    class ViewHolder(val binding: ItemZennoTiaBinding) : ExposureViewHolder(binding.root)
}
