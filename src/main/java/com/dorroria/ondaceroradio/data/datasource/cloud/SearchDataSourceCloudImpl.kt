/*
 * Holds a private BaseApi but defines nothing, since the interface requires no methods.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.network.BaseApi

class SearchDataSourceCloudImpl constructor(private val api: BaseApi) : SearchDataSourceCloud {
}
