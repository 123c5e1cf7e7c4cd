/*
 * Function object taking a list of search tabs and returning Any?.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

internal class SearchTabsFunction : (List<*>) -> Any? {

    override fun invoke(searchTabs: List<*>): Any? = throw NullPointerException()

}
