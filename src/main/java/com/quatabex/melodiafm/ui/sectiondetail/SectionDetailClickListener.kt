package com.quatabex.melodiafm.ui.sectiondetail

import android.view.View
import android.widget.Button
import androidx.appcompat.widget.AppCompatButton
import com.dorroria.shared.entity.ProgramSectionVO
import com.quatabex.melodiafm.extension.shareText
import io.didomi.sdk.A8
import io.didomi.sdk.B7
import io.didomi.sdk.C7
import io.didomi.sdk.E8
import io.didomi.sdk.F8
import io.didomi.sdk.L8
import io.didomi.sdk.M4
import io.didomi.sdk.a2
import io.didomi.sdk.g4
import io.didomi.sdk.h4
import io.didomi.sdk.k4
import io.didomi.sdk.purpose.common.model.PurposeCategory
import io.didomi.sdk.q7
import io.didomi.sdk.r4
import io.didomi.sdk.t5
import io.didomi.sdk.u4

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
        // Any id outside 0 to 6 falls into the last branch.
        when (methodId) {

            // Shares param1 as the text with the program title, then asks the presenter to refresh
            // the adapter.
            0 -> {
                (target as SectionDetailActivity).apply {
                    this.shareText(
                        param1 as String,
                        (param2 as ProgramSectionVO).title,
                        false
                    )
                    presenter.refreshAdapter()
                }
            }

            1 -> C7.c(
                 target as a2,
                 param1 as B7.i,
                 param2 as q7.a,
                 view
            )

            2 -> E8.e(
                 target as F8,
                 param1 as A8.a,
                 param2 as E8,
                 view
            )

            3 -> L8.e(
                 target as L8,
                 param1 as E8.a,
                 param2 as A8.c,
                 view
            )

            4 -> g4.e(
                 target as M4,
                 param1 as u4,
                 param2 as g4,
                 view
            )

            5 -> h4.c(
                 target as AppCompatButton,
                 param1 as h4,
                 param2 as r4.a,
                 view
            )

            6 -> k4.x(
                 target as k4,
                 param1 as PurposeCategory?,
                 param2 as Button,
                 view
            )

            else -> t5.u(
                 target as t5,
                 param1 as PurposeCategory?,
                 param2 as Button,
                 view
            )
        }
    }
}
