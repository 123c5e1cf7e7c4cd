/*
 * Function visible only in this file that takes one TooltipScreenBO and yields a Single of Unit.
 */
package com.dorroria.ondaceroradio.usecase.usecase.tooltips

import com.dorroria.ondaceroradio.usecase.entity.TooltipScreenBO
import io.reactivex.Single

private class DisableAllTooltipsTooltipLambda : (TooltipScreenBO) -> Single<Unit> {
    override fun invoke(tooltip: TooltipScreenBO): Single<Unit> {
        throw NullPointerException()
    }
}
