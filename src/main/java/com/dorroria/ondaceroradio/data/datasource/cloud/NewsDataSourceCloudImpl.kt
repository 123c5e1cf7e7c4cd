/*
 * Keeps a NewsApi reference; the empty interface requires no methods.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

import com.dorroria.ondaceroradio.data.network.NewsApi

class NewsDataSourceCloudImpl constructor(val api: NewsApi) : NewsDataSourceCloud {

}
