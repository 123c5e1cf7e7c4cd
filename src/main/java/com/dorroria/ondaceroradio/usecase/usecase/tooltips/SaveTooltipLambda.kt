/*
 * Function visible only in this file that takes the logged user, a LoggedUserBO, and yields a
 * Single of Unit.
 */
package com.dorroria.ondaceroradio.usecase.usecase.tooltips

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO
import io.reactivex.Single

private class SaveTooltipLambda : (LoggedUserBO) -> Single<Unit> {
    override fun invoke(it: LoggedUserBO): Single<Unit> {
        throw NullPointerException()
    }
}
