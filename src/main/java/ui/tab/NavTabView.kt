/*
 * A bottom-navigation tab that shows an icon and a label for one tab type taken from
 * HomeTabManager. It picks the selected or normal look by comparing its type with HomeTabManager's
 * current tab. initView must run before resetState or updateRewardTabResource can match anything,
 * because type starts as an empty string. The label comes from the per-language name map, keyed by
 * the user's language.
 */
package ui.tab

import account.api.MineProvider
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import ui.binding.ImageTextViewBinding
import app.navtab.HomeTabManager
import res.ColorRes

class NavTabView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding =
        ImageTextViewBinding.inflate(LayoutInflater.from(context), this)

    var type: String = ""
    private var normalTextColor: Int = resources.getColor(ColorRes.navTextNormal)
    private var selectedTextColor: Int = resources.getColor(ColorRes.navTextSelected)

    fun initView(type: String) {
        this.type = type
        // For an unknown type the view keeps the new type, but its icon, label and state stay
        // unchanged.
        val info = HomeTabManager.findDataByType(type) ?: return
        binding.iconImage.setImageResource(info.resId)
        // If the name map, the provider or the language entry is missing, the label falls back to
        // the plain name.
        binding.labelText.text = info.navNameI18n?.get(
            MineProvider.insOrNull()?.language
        ) ?: info.name
        resetState()
    }

    fun resetState() {
        // Both the text colour and the icon's selected state follow the current tab, so a selector
        // drawable on the icon can switch with it.
        if (this.type == HomeTabManager.getCurrentTab()) {
            binding.labelText.setTextColor(selectedTextColor)
            binding.iconImage.isSelected = true
        } else {
            binding.labelText.setTextColor(normalTextColor)
            binding.iconImage.isSelected = false
        }
    }

    fun showRedDot(show: Boolean) {
        // INVISIBLE rather than GONE keeps the dot's space, so the constraint layout does not
        // shift when the dot toggles.
        binding.separator.visibility = if (show) VISIBLE else INVISIBLE
    }

    fun updateRewardTabResource() {
        // Only the "reward" tab reloads its icon and label here; other tabs return at once.
        if (this.type != "reward") {
            return
        }
        val info = HomeTabManager.findDataByType(type) ?: return
        binding.iconImage.setImageResource(info.resId)
        val language = MineProvider.insOrNull()?.language
        binding.labelText.text = info.navNameI18n?.get(language) ?: info.name
        resetState()
    }
}
