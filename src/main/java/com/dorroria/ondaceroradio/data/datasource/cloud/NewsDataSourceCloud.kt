/*
 * Marker contract for cloud news data; it declares no members.
 */
package com.dorroria.ondaceroradio.data.datasource.cloud

interface NewsDataSourceCloud
