/*
 * Function visible only in this file, mapping an Int to a Single that yields Unit.
 */
package com.dorroria.ondaceroradio.usecase.usecase.tooltips

import io.reactivex.Single

private class DisableAllTooltipsLambda : (Int) -> Single<Unit> {
    override fun invoke(it: Int): Single<Unit> {
        throw NullPointerException()
    }
}
