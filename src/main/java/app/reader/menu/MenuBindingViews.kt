package app.reader.menu

import app.ui.binding2.ExtraSectionBinding
import app.ui.binding2.NestedLinearBinding
import app.ui.binding2.SectionsBinding
import app.ui.binding2.SideSectionBinding
import app.ui.binding2.VipPanelBinding

// The menu names the views of its layouts (vip_panel, sections) by their roles; the bindings name
// them by their kinds. Each role below is the one view of its type the layout offers for it.

// Top bar: the back and more buttons at its two ends, the purchase button and its discount tag.
internal val VipPanelBinding.menuTopArea get() = contentLayout
internal val VipPanelBinding.menuBack get() = iconLeft
internal val VipPanelBinding.menuMore get() = iconRight
internal val VipPanelBinding.tvDiscount get() = priceText
internal val VipPanelBinding.tvDiscountTag get() = labelText
internal val VipPanelBinding.vevReadMenu get() = vipEntrance
internal val VipPanelBinding.btnAddShelf get() = timeText

// First-purchase guide shown under the purchase button.
internal val VipPanelBinding.guideDiscountTip get() = subtitleText
internal val VipPanelBinding.guideDiscountArrow get() = arrowIcon

// The empty middle that closes the menu on touch.
internal val VipPanelBinding.menuCenterArea get() = overlayView

// Bottom bar (vertical LinearLayout): buttons, the settings panel stub, and the nav-bar spacer.
internal val VipPanelBinding.menuBottomArea get() = actionBar
internal val VipPanelBinding.menuCatalog get() = coverImage
internal val VipPanelBinding.menuModel get() = badgeIcon
internal val VipPanelBinding.menuSettingToggle get() = closeIcon
internal val VipPanelBinding.menuSettingStub get() = stubView
internal val VipPanelBinding.viewNavBar get() = divider

// Settings panel rows that hold the choices: themes, font families, turn effects.
internal val SectionsBinding.theme get() = footerSection
internal val SectionsBinding.fontFamily get() = sideSection
internal val SectionsBinding.turnBookEffect get() = extraSection
internal val NestedLinearBinding.container get() = innerLayout
internal val SideSectionBinding.container get() = root
internal val ExtraSectionBinding.container get() = root
