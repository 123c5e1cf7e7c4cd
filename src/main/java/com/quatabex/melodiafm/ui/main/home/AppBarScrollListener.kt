/*
 * Handles app bar offset changes for one of four screens, chosen by kind. For kind 0 it swaps the
 * home toolbar's icons and logo at the fully expanded and fully collapsed positions. For the other
 * kinds it ignores the offset, checks whether the list has reached its end and, if so, asks that
 * screen's presenter for more data.
 */
package com.quatabex.melodiafm.ui.main.home

import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.quatabex.melodiafm.ui.programdetail.fullprograms.FullProgramsFragment
import com.quatabex.melodiafm.ui.programdetail.programnotedaudios.ProgramNotedAudiosFragment
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailActivity
import kotlin.math.abs

/**
 * target must be the type that kind expects: 0 a HomeFragment, 1 a FullProgramsFragment, 2 a
 * ProgramNotedAudiosFragment, any other value a SectionDetailActivity; a mismatch makes the cast
 * throw ClassCastException.
 */
class AppBarScrollListener(
    private val target: Any,
    private val kind: Int,
) : AppBarLayout.OnOffsetChangedListener {

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        when (kind) {
            0 -> {
                target as HomeFragment
                val layout = appBarLayout!!
                with(target) {
                    // With no toolbar there is nothing to update, so the callback returns early.
                    val toolbarView = toolbar ?: return
                    // Swap toolbar icons and logo when the app bar is fully expanded or fully collapsed
                    when {
                        // expandedIconState makes each swap happen once per transition instead of
                        // on every callback at the same offset; the calls below assume the menu
                        // holds at least three items.
                        verticalOffset == 0 && !expandedIconState -> {
                            toolbarView.menu.getItem(0).setIcon(2131231174)
                            toolbarView.menu.getItem(1).setIcon(2131231365)
                            toolbarView.menu.getItem(2).setIcon(2131231137)
                            toolbarView.setLogo(2131231363)
                            expandedIconState = true
                        }
                        // Offsets are zero or negative, so with totalScrollRange 300 an offset of
                        // -300 gives 300 - 300 = 0 and picks this branch; an offset such as -150
                        // matches neither branch and keeps the current icons.
                        abs(verticalOffset) - layout.totalScrollRange == 0 && expandedIconState -> {
                            toolbarView.menu.getItem(0).setIcon(2131231173)
                            toolbarView.menu.getItem(1).setIcon(2131231364)
                            toolbarView.menu.getItem(2).setIcon(2131231136)
                            toolbarView.setLogo(2131231181)
                            expandedIconState = false
                        }
                    }
                }
            }
            1 -> {
                target as FullProgramsFragment
                with(target) {
                    val layoutManager = binding?.programsList?.layoutManager as? LinearLayoutManager ?: return
                    // Skipping while a load runs keeps repeated callbacks from starting duplicate
                    // requests.
                    if (!presenter.isLoading()) {
                        val visibleItemCount = layoutManager.childCount
                        // Example: first visible 16 plus 4 children reaches 20 items, so 20 >= 20
                        // triggers; a negative first position (nothing visible) or null pagination
                        // blocks it.
                        if (layoutManager.findFirstVisibleItemPosition() + visibleItemCount >= layoutManager.itemCount &&
                            layoutManager.findFirstVisibleItemPosition() >= 0 &&
                            presenter.pagination?.let { pagination ->
                                layoutManager.itemCount >= pagination.itemsVisible &&
                                    pagination.currentPage <= pagination.totalPages
                                } == true
                        ) {
                            // Nothing loads if the fragment lacks an ARG_PROGRAM_TAB_URL argument.
                            arguments?.getString("ARG_PROGRAM_TAB_URL")?.let {
                                presenter.loadMorePrograms(it)
                            }
                        }
                    }
                }
            }
            2 -> {
                target as ProgramNotedAudiosFragment
                with(target) {
                    val layoutManager = binding?.audiosList?.layoutManager as? LinearLayoutManager ?: return
                    if (!presenter.isLoading) {
                        val visibleItemCount = layoutManager.childCount
                        // Here childCount is added to the last visible position: with 20 items,
                        // last visible 16 and 4 children the sum is 20 and paging triggers.
                        if (layoutManager.findLastVisibleItemPosition() + visibleItemCount >= layoutManager.itemCount &&
                            layoutManager.findFirstVisibleItemPosition() >= 0 &&
                            presenter.pagination?.let { pagination ->
                                layoutManager.itemCount >= pagination.itemsVisible &&
                                    pagination.currentPage <= pagination.totalPages
                                } == true
                        ) {
                            arguments?.getString("ARG_PROGRAM_DETAIL_URL")?.let {
                                presenter.loadMoreAudios(it)
                            }
                        }
                    }
                }
            }
            else -> {
                target as SectionDetailActivity
                with(target) {
                    val layoutManager = binding.sectionRecycler.layoutManager as? LinearLayoutManager ?: return
                    if (!presenter.isLoading) {
                        val visibleItemCount = layoutManager.childCount
                        if (layoutManager.findLastVisibleItemPosition() + visibleItemCount >= layoutManager.itemCount &&
                            layoutManager.findFirstVisibleItemPosition() >= 0 &&
                            presenter.pagination?.let { pagination ->
                                layoutManager.itemCount >= pagination.itemsVisible &&
                                    pagination.currentPage <= pagination.totalPages
                                } == true
                        ) {
                            // The next page is requested through reload(), with no URL argument.
                            presenter.reload()
                        }
                    }
                }
            }
        }
    }
}
