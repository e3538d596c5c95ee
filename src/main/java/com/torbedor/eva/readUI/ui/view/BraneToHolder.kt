package com.torbedor.eva.readUI.ui.view

import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * One page of a [FragmentListStateAdapter]: an empty frame, with its own view id, that hosts the
 * page's fragment.
 */
class BraneToHolder(val container: FrameLayout) : RecyclerView.ViewHolder(container)
