/*
 * Gives ExposeViewHolder both the root and recommendBookView.
 */
package store.ui

import app.exposure.ExposeViewHolder
import app.ui.binding.RecommendBookBinding

class RankSectionViewHolder(val viewBinding: RecommendBookBinding) : ExposeViewHolder(viewBinding.root, viewBinding.recommendBookView)
