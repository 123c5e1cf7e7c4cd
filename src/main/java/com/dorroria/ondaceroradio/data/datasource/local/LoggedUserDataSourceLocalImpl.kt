/*
 * Fulfils the logged-user contract by forwarding both the insert and the read straight to
 * LoggedUserApiDB, with no mapping of its own.
 */
package com.dorroria.ondaceroradio.data.datasource.local

import com.dorroria.ondaceroradio.data.db.loggeduser.LoggedUserApiDB
import com.dorroria.ondaceroradio.data.db.loggeduser.LoggedUserDAO
import io.reactivex.Maybe

class LoggedUserDataSourceLocalImpl(
    private val loggedUserApiDB: LoggedUserApiDB
) : LoggedUserDataSourceLocal {

    override fun insertLoggedUser(loggedUserDAO: LoggedUserDAO) =
        loggedUserApiDB.insert(loggedUserDAO)

    /**
     * Being a getter, each access calls getLoggedUser() again instead of keeping one Maybe.
     */
    override val loggedUser: Maybe<LoggedUserDAO> get() = loggedUserApiDB.getLoggedUser()

}
