/*
 * Builds the reader's overlay menu: a top bar and a bottom bar added over the activity's content,
 * plus a settings panel that is inflated lazily for brightness, theme, font size, line spacing,
 * font family and page-turn effect. Clicks write to the activity-scoped RalvoLiaViewModel through
 * its setters, menuStatus and tracking calls. LiveData observers on that model then repaint the
 * menu, so the views reflect settings read back from the model rather than state the clicks set
 * directly. The class is its own LifecycleOwner: show() raises the registry to RESUMED before
 * attaching the root, and removeMenuView() sends ON_DESTROY after detaching it, so observers
 * registered on this owner only deliver while the menu is up.
 */
package app.reader.menu

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.book2.ReaderConfigAccess
import app.bookshelf.BookShelfProvider
import app.common.view.withDebounceClick
import reader.feeorder.BookChapOrderFragment
import reader.feeorder.MoreMenuDialog
import app.reader.nav.DrawableRes2
import app.ui.binding2.SectionsBinding
import app.ui.binding2.TextViewBinding
import app.ui.binding2.VipPanelBinding
import app.util.ViewUtils
import braneto.viewmodel.BraneToContainerViewModel
import com.torbedor.component.reader.core.TurnBookEffectMode
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.RalvoLiaViewModel.MenuStatus
import com.torbedor.eva.readUI.braneto.BraneToBrowserActivity
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.eva.readUI.ui.view.SeekBarView
import com.torbedor.eva.readUI.ui.view.ThemeCircleView
import com.torbedor.valrovel.reader.api.IMenuViewType
import com.torbedor.router.api.Router
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import com.gyf.immersionbar.ImmersionBar as NavigationBarUtils
import res.AnimRes
import res.DimenRes
import res.StringRes2
import reader.settings.FontFamilies
import reader.settings.FontSizeSettings
import reader.settings.LineSpacingSettings
import reader.settings.SectionSpacingSettings
import reader.settings.TurnEffectSettings
import kotlin.math.roundToInt

/**
 * Owns one inflated view tree whose attachment to a parent is the sole "is showing" flag checked
 * by show() and hide().
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
class RalvoLiaMenu(private val activity: FragmentActivity) : LifecycleOwner {

    /**
     * Inflated once at construction and reused; root.parent being non-null means the menu is
     * currently on screen.
     */
    private val viewBinding = VipPanelBinding.inflate(LayoutInflater.from(activity))
    /**
     * Reading this for the first time inflates the settings ViewStub and registers every settings
     * observer. A stub can be inflated only once, and lazy keeps that to a single call.
     */
    private val settingBinding: SectionsBinding by lazy(SettingViewInitializer())
    /**
     * Scoped to the activity, so this is the same RalvoLiaViewModel instance that any other
     * component gets from this activity's provider.
     */
    private val viewModel = ViewModelProvider(
        activity,
        ViewModelProvider.AndroidViewModelFactory(activity.application)
    ).get(RalvoLiaViewModel::class.java)
    /**
     * Starts in INITIALIZED, so the observers registered in init receive no values until show()
     * moves it to RESUMED.
     */
    private val lifecycleRegistry = LifecycleRegistry(this)

    init {
        // Sizes the bottom spacer to the navigation bar height so the bottom controls sit above
        // the system bar.
        viewBinding.viewNavBar.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            getNavigationBarHeight(activity)
        )
        Logger.d("BB_menu", "NavBar 的高度为：" + viewBinding.viewNavBar.layoutParams.height)
        viewBinding.menuTopArea.withDebounceClick { onTopAreaClick(it) }
        viewBinding.menuBottomArea.withDebounceClick { onBottomAreaClick(it) }
        // Any press in the empty middle hides the menu. Returning false leaves the touch
        // unconsumed by this listener, so normal handling of the event continues.
        viewBinding.menuCenterArea.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                Logger.d("BB_menu", "点击菜单中间的空白区域，触发屏幕隐藏")
                // Cleared before Hide is posted. postValue delivers Hide on a later main-thread
                // pass rather than immediately.
                viewModel.enableShowMenu = false
                viewModel.menuStatus.postValue(MenuStatus.Hide)
            }
            false
        }
        viewBinding.menuBack.withDebounceClick { onBackClick(this, it) }
        viewBinding.tvDiscount.withDebounceClick { onPurchaseClick(this, it) }
        viewBinding.vevReadMenu.withDebounceClick { onVipClick(this, it) }
        viewBinding.menuMore.withDebounceClick { onMoreClick(this, it) }
        viewBinding.btnAddShelf.withDebounceClick { onAddShelfClick(this, it) }
        viewBinding.menuCatalog.withDebounceClick { onCatalogClick(this, it) }
        viewBinding.menuModel.withDebounceClick { onNightModeClick(this, it) }
        // The night-mode button icon follows the theme's isNightMode flag, whichever path toggled
        // it.
        viewModel.browserSettingTheme.observe(this) {
            viewBinding.menuModel
                .setImageResource(if (it.isNightMode) DrawableRes2.iconNightModeOn else DrawableRes2.iconNightModeOff)
        }
        viewBinding.menuSettingToggle.withDebounceClick { onSettingClick(this, it) }
        // All three sources feed refreshVipEntrance's decision, so a change in any of them re-runs
        // it.
        viewModel.bookOpen.observe(this) {
            refreshVipEntrance()
        }
        viewModel.originChapterAsset.observe(this) {
            refreshVipEntrance()
        }
        viewModel.allChapCanRead.observe(this) {
            refreshVipEntrance()
        }
    }

    /**
     * A non-blank VIP entrance text takes priority: the VIP entry is shown and both discount views
     * are hidden. Blank text hides the VIP entry and hands off to the discount logic.
     */
    private fun refreshVipEntrance() {
        val vipEntranceText = viewModel.getVipEntranceRepo().vipEntranceTxt
        if (vipEntranceText.isNotBlank()) {
            viewBinding.tvDiscount.visibility = View.GONE
            viewBinding.tvDiscountTag.visibility = View.GONE
            viewBinding.vevReadMenu.visibility = View.VISIBLE
            viewBinding.vevReadMenu.bindData(vipEntranceText)
        } else {
            viewBinding.vevReadMenu.visibility = View.GONE
            refreshDiscountState()
        }
    }

    /**
     * hasNotAllChpCanBuy becomes true only when originChapterAsset is loaded and allChapCanRead is
     * not true. If the asset is still null, tvDiscount keeps its current visibility and the tag
     * and guide stay off.
     */
    private fun refreshDiscountState() {
        var hasNotAllChpCanBuy = false
        viewModel.originChapterAsset.value?.let {
            if (viewModel.allChapCanRead.value != true) {
                viewBinding.tvDiscount.visibility = View.VISIBLE
                hasNotAllChpCanBuy = true
            } else {
                viewBinding.tvDiscount.visibility = View.GONE
            }
        }
        // A missing discount defaults to 1, meaning full price. For a discount of 0.8, the tag
        // gets (100 − 80) = 20 as its percent-off argument.
        val discountOne = viewModel.bookOpen.value?.discount?.discount ?: 1F
        if (discountOne < 1f && hasNotAllChpCanBuy) { // 打折书
            viewBinding.tvDiscountTag.visibility = View.VISIBLE
            viewBinding.tvDiscountTag.text = activity.getString(
                StringRes2.discountPercentOff,
                (100f - discountOne * 100f).roundToInt()
            )
        } else {
            viewBinding.tvDiscountTag.visibility = View.GONE
        }
        // MARK: 首次点击优惠
        if (viewModel.menuStatus.value == MenuStatus.Show &&
            !ReaderConfigAccess.accessor.getBoolean("guide_discount_menu_click", false) &&
            hasNotAllChpCanBuy
        ) {
            // The guide fades in only while the menu status is Show, the guide flag is unset, and
            // chapters remain to buy. onPurchaseClick sets the flag, so once the purchase page has
            // been opened the guide no longer appears.
            viewBinding.guideDiscountTip.visibility = View.VISIBLE
            viewBinding.guideDiscountArrow.visibility = View.VISIBLE
            viewBinding.guideDiscountTip.alpha = 0f
            viewBinding.guideDiscountArrow.alpha = 0f
            // Alpha was just set to 0, so each view animates from 0 to 1 over 300 ms.
            viewBinding.guideDiscountTip.animate().alphaBy(0F).alpha(1F).setDuration(300).start()
            viewBinding.guideDiscountArrow.animate().alphaBy(0F).alpha(1F).setDuration(300).start()
        }
    }

    /**
     * Does nothing when the menu is not attached. With animation, the top and bottom bars slide
     * out together, and detaching waits for the bottom bar's animation to end.
     */
    fun hide(showAnim: Boolean = true) {
        if (viewBinding.root.parent == null) return
        Logger.i("BB_menu", "隐藏主菜单，是否有动画：" + showAnim)
        if (showAnim) {
            var inAnim: Animation =
                AnimationUtils.loadAnimation(activity, AnimRes.topOut)
            viewBinding.menuTopArea.startAnimation(inAnim)
            inAnim = AnimationUtils.loadAnimation(activity, AnimRes.bottomOut)
            inAnim.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {}
                override fun onAnimationEnd(animation: Animation) {
                    // Posted so the root is removed on a later main-thread pass rather than inside
                    // the animation callback.
                    viewBinding.root.post {
                        removeMenuView()
                    }
                }

                override fun onAnimationRepeat(animation: Animation) {}
            })
            viewBinding.menuBottomArea.startAnimation(inAnim)
        } else {
            // Without animation the removal is still posted, so the menu stays attached until the
            // current main-thread work finishes.
            viewBinding.root.post {
                removeMenuView()
            }
        }
    }

    /**
     * Does nothing when already attached. The lifecycle is resumed before the view is added, so
     * the observers deliver current values as soon as the menu appears.
     */
    fun show() {
        if (viewBinding.root.parent != null) return
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        this.activity.addContentView(
            viewBinding.root,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        // The shelf lookup runs on IO. Only the visibility change switches back to Main, because
        // views must be touched on the main thread.
        viewModel.viewModelScope.launch(Dispatchers.IO) {
            val shelf = BookShelfProvider.insOrNull()
            // The query receives the book item's fileType, or 0 when no book is loaded. A missing
            // shelf provider or missing result counts as "not in shelf", which leaves the add
            // button visible.
            val inShelf = shelf?.queryInShelf(viewModel.getBrowserBook()?.bookItem?.fileType ?: 0) ?: false
            withContext(Dispatchers.Main) {
                viewBinding.btnAddShelf.visibility = if (inShelf) View.GONE else View.VISIBLE
            }
        }
        // Recomputed on every show, because the guide's condition depends on the current
        // menuStatus.
        refreshVipEntrance()
        viewBinding.menuTopArea
            .startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.topIn))
        viewBinding.menuBottomArea
            .startAnimation(AnimationUtils.loadAnimation(activity, AnimRes.bottomIn))
        // Posted so tracking runs after addContentView, on a later main-thread pass.
        viewBinding.root.post {
            viewModel.menuShowEventTrack(viewBinding.root)
        }
    }

    /**
     * Detaches the root if it has a parent. ON_DESTROY then drops every observer registered on
     * this owner, including the settings observers.
     */
    private fun removeMenuView() {
        (viewBinding.root.parent as? ViewGroup)?.removeView(viewBinding.root)
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    }

    /**
     * Exposes the registry that show() and removeMenuView() drive, so observers tied to this menu
     * follow its attach and detach.
     */
    override val lifecycle: LifecycleRegistry get() {
        return lifecycleRegistry
    }

    /**
     * Passed to lazy as the settingBinding initializer. invoke inflates the stub and wires each
     * settings section once.
     */
    private inner class SettingViewInitializer : Function0<SectionsBinding> {

        override fun invoke(): SectionsBinding {
            // Inflating replaces the stub with the settings layout, which the binding then wraps.
            val sectionsBinding = SectionsBinding.bind(viewBinding.menuSettingStub.inflate())
            bindBrightness(sectionsBinding)
            bindThemes(sectionsBinding)
            bindFontSize(sectionsBinding)
            bindLineSpace(sectionsBinding)
            bindFontFamilies(sectionsBinding)
            bindTurnEffects(sectionsBinding)
            return sectionsBinding
        }

        /**
         * Rebuilds the page-turn row from the active modes, with a fixed-width, zero-height spacer
         * before every item except the first. An item equal to the first mode also gets no spacer,
         * because the check uses equality. Each item's tag holds its mode so the observer can find
         * it.
         */
        private fun bindTurnEffects(sectionsBinding: SectionsBinding) {
            sectionsBinding.turnBookEffect.container.removeAllViews()
            val inf = LayoutInflater.from(this@RalvoLiaMenu.activity)
            val activeModes = TurnEffectSettings.activeTurnBookEffectModes
            activeModes.forEach { turnMode ->
                if (turnMode != activeModes.first()) {
                    // 空白分割
                    sectionsBinding.turnBookEffect.container.addView(
                        View(this@RalvoLiaMenu.activity),
                        LinearLayout.LayoutParams(
                            this@RalvoLiaMenu.activity.resources.getDimensionPixelSize(DimenRes.menuItemSpacing),
                            0
                        )
                    )
                }
                // attachToParent is true, so the item is already inside the container. Its root is
                // the TextView that gets the tag, the text and the click handler.
                val itemBind = TextViewBinding.inflate(inf, sectionsBinding.turnBookEffect.container, true)
                itemBind.root.tag = turnMode
                itemBind.root.text =
                    with(TurnEffectSettings) { turnMode.dispalyName(activity) }
                // A click only asks the model to change the mode. The selected highlight changes
                // when the observer below sees the new value.
                itemBind.root.withDebounceClick {
                    viewModel.setTurnBookEffectMode(turnMode)
                }
            }
            // The tag filter skips the spacer views. Exactly the items whose tag equals the
            // emitted mode are marked selected, and all others are cleared.
            viewModel.getBrowserSettingTurnBookEffectMode().observe(this@RalvoLiaMenu) {
                it?.apply {
                    sectionsBinding.turnBookEffect.container.children
                        .filterIsInstance(TextView::class.java)
                        .filter {
                            it.tag is TurnBookEffectMode
                        }
                        .forEach { tv ->
                            tv.isSelected = tv.tag == this
                        }
                }
            }
        }

        /**
         * Same row-building pattern as the page-turn effects. The tag holds the
         * FontFamilies.FontFamily wrapper, while clicks send and the observer compares its inner
         * fontFamily value.
         */
        private fun bindFontFamilies(sectionsBinding: SectionsBinding) {
            sectionsBinding.fontFamily.container.removeAllViews()
            val inf = LayoutInflater.from(this@RalvoLiaMenu.activity)
            val activeFontFamilies = FontFamilies.activeFontFamilies
            activeFontFamilies.forEach { fontFamily ->
                if (fontFamily != activeFontFamilies.first()) {
                    // 空白分割
                    sectionsBinding.fontFamily.container.addView(
                        View(this@RalvoLiaMenu.activity),
                        LinearLayout.LayoutParams(
                            this@RalvoLiaMenu.activity.resources.getDimensionPixelSize(DimenRes.menuItemSpacing),
                            0
                        )
                    )
                }
                val itemBind = TextViewBinding.inflate(inf, sectionsBinding.fontFamily.container, true)
                itemBind.root.tag = fontFamily
                itemBind.root.text =
                    with(FontFamilies) { fontFamily.displayName(activity) }
                itemBind.root.withDebounceClick {
                    viewModel.setFontFamily(fontFamily.fontFamily)
                }
            }

            // An item is selected when its wrapper's fontFamily equals the emitted value. A null
            // emission changes nothing.
            viewModel.getBrowserSettingFontFamily().observe(this@RalvoLiaMenu) {
                it?.apply {
                    sectionsBinding.fontFamily.container.children
                        .filterIsInstance(TextView::class.java)
                        .filter {
                            it.tag is FontFamilies.FontFamily
                        }
                        .forEach { tv ->
                            tv.isSelected = (tv.tag as FontFamilies.FontFamily).fontFamily == this
                        }
                }
            }
        }

        /**
         * Dims a button to 0.12 alpha at the matching end of lineSpaceCore. With 5 entries, index
         * 0 dims decrease and index 4 dims increase. A value not in the list gives index −1, which
         * dims decrease only.
         */
        private fun bindLineSpace(sectionsBinding: SectionsBinding) {
            viewModel.getBrowserSettingLineSpace().observe(this@RalvoLiaMenu) {
                it?.apply {
                    val lineSpaceCore = LineSpacingSettings.lineSpaceCore
                    val index = lineSpaceCore.indexOf(this)
                    val decreaseAlpha = if (index <= 0) {
                        0.12f
                    } else {
                        1f
                    }
                    val increaseAlpha = if (index >= lineSpaceCore.size - 1) {
                        0.12f
                    } else {
                        1f
                    }
                    sectionsBinding.bodySection.iconThree.alpha = decreaseAlpha
                    sectionsBinding.bodySection.iconFour.alpha = increaseAlpha
                }
            }
            sectionsBinding.bodySection.iconThree.withDebounceClick {
                // 减小行距
                decreaseLineSpace()
            }
            // A long press starts the 100 ms repeat. Returning true consumes the long click.
            sectionsBinding.bodySection.iconThree.setOnLongClickListener {
                postRepeating(it) { decreaseLineSpace() }
                true
            }
            sectionsBinding.bodySection.iconFour.withDebounceClick {
                // 增大行距
                increaseLineSpace()
            }
            sectionsBinding.bodySection.iconFour.setOnLongClickListener {
                postRepeating(it) { increaseLineSpace() }
                true
            }
        }

        /**
         * Steps one entry up from the current value and sets the section spacing at the same
         * index. sectSpaceCore therefore needs at least as many entries as lineSpaceCore. An
         * unknown current value gives index −1, so it jumps to entry 0. At the last entry it
         * returns false, which also ends a long-press repeat.
         */
        private fun increaseLineSpace(): Boolean {
            val lineSpaceCore = LineSpacingSettings.lineSpaceCore
            val index = lineSpaceCore.indexOf(viewModel.getBrowserSettingLineSpace().value)
            return if (index < lineSpaceCore.size - 1) {
                viewModel.setLineSpace(lineSpaceCore[index + 1])
                viewModel.setSectSpace(
                    SectionSpacingSettings.sectSpaceCore[index + 1]
                )
                true
            } else {
                false
            }
        }

        /**
         * Mirror of increase. An unknown value (−1) or the first entry returns false and leaves
         * both spacings unchanged.
         */
        private fun decreaseLineSpace(): Boolean {
            val lineSpaceCore = LineSpacingSettings.lineSpaceCore
            val index = lineSpaceCore.indexOf(viewModel.getBrowserSettingLineSpace().value)
            return if (index > 0) {
                viewModel.setLineSpace(lineSpaceCore[index - 1])
                viewModel.setSectSpace(
                    SectionSpacingSettings.sectSpaceCore[index - 1]
                )
                true
            } else {
                false
            }
        }

        /**
         * Same dimming rule as line spacing, applied to iconOne (decrease) and iconTwo (increase)
         * against fontSizeCore.
         */
        private fun bindFontSize(sectionsBinding: SectionsBinding) {
            viewModel.getBrowserSettingFontSize().observe(this@RalvoLiaMenu) {
                it?.apply {
                    val fsCores = FontSizeSettings.fontSizeCore
                    val index = fsCores.indexOf(this)
                    val decreaseAlpha = if (index <= 0) {
                        0.12f
                    } else {
                        1f
                    }
                    val increaseAlpha = if (index >= fsCores.size - 1) {
                        0.12f
                    } else {
                        1f
                    }
                    sectionsBinding.bodySection.iconOne.alpha = decreaseAlpha
                    sectionsBinding.bodySection.iconTwo.alpha = increaseAlpha
                }
            }
            sectionsBinding.bodySection.iconOne.withDebounceClick {
                // 减小字体
                decreaseFontSize()
            }
            sectionsBinding.bodySection.iconOne.setOnLongClickListener {
                postRepeating(it) { decreaseFontSize() }
                true
            }
            sectionsBinding.bodySection.iconTwo.withDebounceClick {
                // 增大字体
                increaseFontSize()
            }
            sectionsBinding.bodySection.iconTwo.setOnLongClickListener {
                postRepeating(it) { increaseFontSize() }
                true
            }
        }

        /**
         * Moves to the next entry in fontSizeCore. An unknown current size gives index −1 and
         * selects entry 0. The last entry returns false, which stops any long-press repeat.
         */
        private fun increaseFontSize(): Boolean {
            val fsCores = FontSizeSettings.fontSizeCore
            val index = fsCores.indexOf(viewModel.getBrowserSettingFontSize().value)
            return if (index < fsCores.size - 1) {
                viewModel.setFontSize(fsCores[index + 1])
                true
            } else {
                false
            }
        }

        /**
         * Moves to the previous entry. An unknown value or the first entry returns false with no
         * change.
         */
        private fun decreaseFontSize(): Boolean {
            val fsCores = FontSizeSettings.fontSizeCore
            val index = fsCores.indexOf(viewModel.getBrowserSettingFontSize().value)
            return if (index > 0) {
                viewModel.setFontSize(fsCores[index - 1])
                true
            } else {
                false
            }
        }

        /**
         * Weighted zero-size spacers between the 40 dp theme circles share the row's free width
         * equally. The first-item check uses identity (!==), unlike the equality check in the
         * other rows.
         */
        private fun bindThemes(sectionsBinding: SectionsBinding) {
            sectionsBinding.theme.container.removeAllViews()
            ReadTheme.activeThemes.forEach { theme ->
                if (theme !== ReadTheme.activeThemes.first()) {
                    // 空白分割
                    sectionsBinding.theme.container.addView(
                        View(this@RalvoLiaMenu.activity),
                        LinearLayout.LayoutParams(0, 0, 1f)
                    )
                }
                sectionsBinding.theme.container.addView(ThemeCircleView(theme, activity).apply {
                    val size = ViewUtils.dpToPx(40)
                    layoutParams = LinearLayout.LayoutParams(size, size)
                    withDebounceClick { onThemeClick(theme, this) }
                })
            }
            // Marks exactly the circle whose themeId matches the current theme. The filter skips
            // the spacer views.
            viewModel.browserSettingTheme.observe(this@RalvoLiaMenu) {
                it?.apply {
                    (0 until sectionsBinding.theme.container.childCount).asSequence()
                        .map { index -> sectionsBinding.theme.container.getChildAt(index) }
                        .filterIsInstance(ThemeCircleView::class.java)
                        .forEach { view ->
                            view.isSelected =
                                view.readTheme.themeId == themeId
                        }
                }
            }
        }

        /**
         * Sends the ReadTheme's theme value to the model. The selection ring and the night icon
         * update through the browserSettingTheme observers.
         */
        private fun onThemeClick(theme: ReadTheme, view: View) {
            viewModel.onThemeTo(theme.theme)
        }

        /**
         * The observer moves the seek bar only when the model's brightness differs from its
         * current position, and uses the without-callback setter for that. The icons step by 0.01
         * within [0, 1], and user drags go to setBrightNess through the change listener.
         */
        private fun bindBrightness(sectionsBinding: SectionsBinding) {
            viewModel.getBrowserSettingBrightNess().observe(this@RalvoLiaMenu) {
                it?.apply {
                    if (sectionsBinding.headerSection.seekBar.curProgress != this.toDouble()) {
                        sectionsBinding.headerSection.seekBar.setCurProgressWithoutCallBack(this.toDouble())
                    }
                }
            }
            sectionsBinding.headerSection.leftIcon.withDebounceClick {
                decreaseBrightness(sectionsBinding, 0.01, 0f)
            }
            sectionsBinding.headerSection.leftIcon.setOnLongClickListener { view ->
                postRepeating(view) { decreaseBrightness(sectionsBinding, 0.01, 0f) }
                true
            }
            sectionsBinding.headerSection.rightIcon.withDebounceClick {
                increaseBrightness(sectionsBinding, 0.01, 1f)
            }
            sectionsBinding.headerSection.rightIcon.setOnLongClickListener { view ->
                postRepeating(view) { increaseBrightness(sectionsBinding, 0.01, 1f) }
                true
            }
            sectionsBinding.headerSection.seekBar.setOnSeekBarChangeListener(object : SeekBarView.OnSeekBarChangeListener {
                override fun onProgressChanged(progress: Double, extra: Int) {
                    viewModel.setBrightNess(progress.toFloat())
                }
            })
        }

        /**
         * Only steps when the result stays within max. From 0.5 it moves to 0.51 and returns true.
         * From 0.995 the result 1.005 exceeds 1, so it returns false and the bar stays at 0.995.
         */
        private fun increaseBrightness(sectionsBinding: SectionsBinding, value: Double, max: Float): Boolean {
            val curProgress = sectionsBinding.headerSection.seekBar.curProgress + value
            return if (curProgress <= max.toDouble()) {
                // 增加亮度
                sectionsBinding.headerSection.seekBar.curProgress = curProgress.coerceAtMost(max.toDouble())
                true
            } else {
                false
            }
        }

        /**
         * Mirror of increase with a lower bound. From 0.005 the result −0.005 is below 0, so it
         * returns false and the position is unchanged.
         */
        private fun decreaseBrightness(sectionsBinding: SectionsBinding, value: Double, min: Float): Boolean {
            val curProgress = sectionsBinding.headerSection.seekBar.curProgress - value
            return if (curProgress >= min.toDouble()) {
                // 降低亮度
                sectionsBinding.headerSection.seekBar.curProgress = curProgress.coerceAtLeast(min.toDouble())
                true
            } else {
                false
            }
        }
    }

    // Repeats the step every 100 ms while the view stays pressed and the step succeeds
    private fun postRepeating(view: View, function: () -> Boolean) {
        view.post(object : Runnable {
            override fun run() {
                // The step runs before the pressed check, so the first step always happens. The
                // loop stops once the step returns false at a limit or the view is released.
                if (function() && view.isPressed) {
                    view.postDelayed(this, 100)
                }
            }
        })
    }

    private fun onTopAreaClick(block: View) {

    }

    private fun onBottomAreaClick(block: View) {

    }

    /**
     * menuStatus is set synchronously here, unlike the posted Hide from the center tap, and then
     * the activity's back handling runs.
     */
    private fun onBackClick(menu: RalvoLiaMenu, block: View) {
        Logger.d("BB_menu", "点击菜单顶部的返回按钮")
        viewModel.menuClickEventTrack(this.viewBinding.menuBack, IMenuViewType.BACK.viewType)
        menu.viewModel.menuStatus.value = MenuStatus.Hide
        menu.activity.onBackPressed()
    }

    /**
     * Acts only when browserData is a RalvoLiaFragment. Otherwise the click is ignored and the
     * menu stays open.
     */
    private fun onPurchaseClick(menu: RalvoLiaMenu, block: View) {
        Logger.d("BB_menu", "点击菜单顶部的购物车按钮")
        val bookFlag = menu.viewModel.browserData as? RalvoLiaFragment
        if (bookFlag != null) {
            viewModel.menuClickEventTrack(this.viewBinding.tvDiscount, IMenuViewType.PURCHASE.viewType)
            // The order page is opened for the fragment's book and current chapter index.
            // Afterwards the menu is hidden and the guide flag is stored, so the discount guide is
            // not shown again.
            BookChapOrderFragment.show(
                bookFlag,
                bookFlag.mBookId,
                bookFlag.mBook?.bookItem?.name,
                bookFlag.currentChapIndex,
                "read_carbulkbuy"
            )
            menu.viewModel.menuStatus.value = MenuStatus.Hide
            ReaderConfigAccess.accessor.setBoolean("guide_discount_menu_click", true)
        }
    }

    /**
     * Navigates with the activity as context. Unlike the other handlers, it records no click and
     * leaves menuStatus as it is.
     */
    private fun onVipClick(menu: RalvoLiaMenu, block: View) {
        // 跳转到会员中心
        Router.getInstance().build("/main/vip/vip").navigation(menu.activity)
    }

    /**
     * Only acts when browserData is a RalvoLiaFragment. The dialog gets this same view model and
     * is shown through the fragment's child fragment manager, which ties it to that fragment.
     */
    private fun onMoreClick(menu: RalvoLiaMenu, block: View) {
        Logger.d("BB_menu", "点击菜单顶部的查看更多按钮")
        val bookFlag = menu.viewModel.browserData as? RalvoLiaFragment
        if (bookFlag != null) {
            viewModel.menuClickEventTrack(this.viewBinding.menuMore, IMenuViewType.MORE.viewType)
            val bottomSheetDialog = MoreMenuDialog.newInstance(bookFlag.mBookId)
            bottomSheetDialog.setRalvoLiaViewModel(viewModel)
            bottomSheetDialog
                .show(
                    bookFlag.childFragmentManager, "book_menu_more"
                )
            menu.viewModel.menuStatus.value = MenuStatus.Hide
        }
    }

    /**
     * Hides the button right after requesting the add, without waiting for addBook2Shelf to
     * finish.
     */
    private fun onAddShelfClick(menu: RalvoLiaMenu, block: View) {
        Logger.d("BB_menu", "点击加入书架")
        viewModel.menuClickEventTrack(this.viewBinding.btnAddShelf, IMenuViewType.ADD_BOOK_SHELF.viewType)
        viewModel.addBook2Shelf(true, true, this.viewBinding.btnAddShelf)
        this.viewBinding.btnAddShelf.visibility = View.GONE
    }

    /**
     * Only opens the catalog window status. menuStatus is not changed here.
     */
    private fun onCatalogClick(menu: RalvoLiaMenu, block: View) {
        Logger.d("BB_menu", "点击菜单底部的章节目录按钮")
        viewModel.menuClickEventTrack(this.viewBinding.menuCatalog, IMenuViewType.CATALOG.viewType)
        menu.viewModel.windowCatalogStatus.value = MenuStatus.Show
    }

    /**
     * The tracked type is the mode being switched to: when the theme is currently night, DAY_MODEL
     * is recorded, and otherwise NIGHT_MODEL.
     */
    private fun onNightModeClick(menu: RalvoLiaMenu, block: View) {
        Logger.d("BB_menu", "点击菜单底部的日夜间切换按钮")
        viewModel.menuClickEventTrack(this.viewBinding.menuModel, (if (this.viewModel.browserSettingTheme.value?.isNightMode == true) IMenuViewType.DAY_MODEL else IMenuViewType.NIGHT_MODEL).viewType)
        // On a short story the pages follow the container's night mode; the activity's model has no display controller there.
        if (activity is BraneToBrowserActivity) ViewModelProvider(activity).get(BraneToContainerViewModel::class.java).toggleNightMode()
        else menu.viewModel.toggleNightMode()
    }

    /**
     * The first click triggers the lazy settings inflation. Collapsing sets GONE only after the
     * slide-out ends, expanding sets VISIBLE before the slide-in starts, and the toggle icon
     * changes immediately in both cases.
     */
    private fun onSettingClick(menu: RalvoLiaMenu, block: View) {
        Logger.d("BB_menu", "点击菜单底部的设置按钮")
        viewModel.menuClickEventTrack(this.viewBinding.menuSettingToggle, IMenuViewType.SETTING.viewType)
        settingBinding.root.apply {
            if (visibility == View.VISIBLE) {
                val outAm = AnimationUtils.loadAnimation(
                    menu.activity, AnimRes.bottomOut
                )
                outAm.setAnimationListener(object : Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {}
                    override fun onAnimationEnd(animation: Animation) {
                        visibility = View.GONE
                    }

                    override fun onAnimationRepeat(animation: Animation) {}
                })
                startAnimation(outAm)
                menu.viewBinding.menuSettingToggle.setImageResource(DrawableRes2.iconSettingCollapsed)
            } else {
                visibility = View.VISIBLE
                startAnimation(
                    AnimationUtils.loadAnimation(
                        menu.activity, AnimRes.bottomIn
                    )
                )
                menu.viewBinding.menuSettingToggle.setImageResource(DrawableRes2.iconSettingExpanded)
            }
        }
    }

    companion object {
        /**
         * Uses the decor view's bottom system-window inset when root insets exist.
         * rootWindowInsets is null until the view is attached, for example during construction,
         * and then the height comes from ImmersionBar.
         */
        fun getNavigationBarHeight(activity: FragmentActivity): Int {
            val rootInsets = activity.window?.decorView?.rootWindowInsets
            if (rootInsets != null) {
                return rootInsets.systemWindowInsetBottom
            }
            return NavigationBarUtils.getNavigationBarHeight(activity)
        }
    }
}
