package com.quatabex.melodiafm.ui.sectiondetail

import android.view.View
import com.dorroria.shared.entity.ProgramSectionVO
import com.quatabex.melodiafm.extension.shareText

/**
 * One listener class serves several click targets. methodId picks the branch, and target, param1
 * and param2 must have exactly the types that branch casts to, or the click throws
 * ClassCastException.
 */
class SectionDetailClickListener(
    private val target: Any,
    private val methodId: Int,
    private val param1: Any,
    private val param2: Any
) : View.OnClickListener {

    override fun onClick(view: View) {
        // Any other id does nothing.
        when (methodId) {

            // Shares param1 as the text with the program title, then asks the presenter to track
            // the share event.
            0 -> {
                (target as SectionDetailActivity).apply {
                    this.shareText(
                        param1 as String,
                        (param2 as ProgramSectionVO).title,
                        false
                    )
                    presenter.trackEvent46()
                }
            }
        }
    }
}
