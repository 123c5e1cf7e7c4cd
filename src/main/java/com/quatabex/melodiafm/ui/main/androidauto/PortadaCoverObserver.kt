/*
 * Observer action for the portada cover property. It shows any error as a toast. On the fragment's
 * first load only, it records the cover as the highlight program id and asks homePresenter to load
 * that program.
 */
package com.quatabex.melodiafm.ui.main.androidauto

import com.quatabex.melodiafm.entity.PropertyCoverVO
import timber.log.Timber

/**
 * Android auto portada cover change observer action
 */
class PortadaCoverObserver(
        private val fragment: AndroidAutoManagementFragment
) : (Any) -> Unit {
    override fun invoke(appProperty: Any) {
        val cover = appProperty as PropertyCoverVO

        cover.apply {
            err?.let {
                fragment.homePresenter.showToast(it)
            }

            if (fragment.initialLoad) {
                val fetchPortadaProgramId = fragment.homePresenter
                Timber.d("AUTO loadProgramsInfo highlights for Portada ${this.cover}")

                fragment.navData.highlightProgramId = this.cover
                this.cover?.let { fetchPortadaProgramId.loadProgram(it) }
                // Cleared even when cover is null, so later cover changes never trigger another
                // load.
                fragment.initialLoad = false
            }
        }
    }
}
