/*
 * A function over LoggedUserBO whose invoke throws NullPointerException on every call, whatever
 * user is passed.
 */
package com.dorroria.ondaceroradio.usecase.usecase.rating

import com.dorroria.ondaceroradio.usecase.entity.LoggedUserBO

internal class SaveRatingEventUserLambda: ((LoggedUserBO) -> Unit) {

    override fun invoke(user: LoggedUserBO) {
        throw NullPointerException()
    }
}
