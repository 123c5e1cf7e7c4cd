/*
 * Function object over a property DTO, usable wherever a (PropertyDTO) -> Any? is expected.
 */
package com.dorroria.ondaceroradio.usecase.usecase.properties

import com.dorroria.ondaceroradio.data.entity.PropertyDTO

internal class NewsTabsUrlFunction : (PropertyDTO) -> Any? {

    override fun invoke(dto: PropertyDTO): Any? = throw NullPointerException()

}
