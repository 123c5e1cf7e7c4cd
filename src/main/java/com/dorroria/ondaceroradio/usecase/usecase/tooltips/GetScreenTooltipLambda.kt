/*
 * Function visible only in this file that takes the logged user, a LoggedUserBO, and yields a
 * Single of TooltipScreenBO.
 */
package com.dorroria.ondaceroradio.usecase.usecase.tooltips

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import com.dorroria.ondaceroradio.usecase.entity.TooltipScreenBO
import io.reactivex.Single

private class GetScreenTooltipLambda : (LoggedUserBO) -> Single<TooltipScreenBO> {
    override fun invoke(it: LoggedUserBO): Single<TooltipScreenBO> {
        throw NullPointerException()
    }
}
