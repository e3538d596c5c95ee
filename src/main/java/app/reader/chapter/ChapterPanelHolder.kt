/*
 * Holds one lazily created WindowChap per activity; the panel is built on the first show or hide
 * and reused afterwards.
 */
package app.reader.chapter

import androidx.fragment.app.FragmentActivity

import com.torbedor.eva.readUI.RalvoLiaViewModel

class ChapterPanelHolder(val activity: FragmentActivity) {

    private val panel: WindowChap by lazy { WindowChap(activity) }

    fun hide() {
        panel.onCloseAnimation()
    }

    fun show(viewModel: RalvoLiaViewModel) {
        panel.show(viewModel)
    }
}
