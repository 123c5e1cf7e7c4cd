/*
 * Looks up a link's source. It strips the site's base URLs from href, queries the repository with
 * the remaining path, and turns the first result into a string through the mapper, using
 * sourceName.
 */
package com.dorroria.ondaceroradio.usecase.usecase.checkurl

import com.dorroria.ondaceroradio.data.entity.CheckUrlDTO
import com.dorroria.ondaceroradio.data.repository.CheckUrlRepository
import com.dorroria.ondaceroradio.usecase.mapper.CheckUrlMapper
import io.reactivex.Single
import javax.inject.Inject

class CheckUrlUseCaseImpl
@Inject
constructor(
  private val repository: CheckUrlRepository,
  private val mapper: CheckUrlMapper
) : CheckUrlUseCase {

  override fun checkUrl(
    href: String,
    sourceName: String
  ): Single<String> {
    var url: String = href
    val baseUrlReplacements = mutableListOf<String>()

    // The base URLs to strip depend on the site id
    val siteId = "3"
    if (siteId == "2") {
      baseUrlReplacements.addAll(mutableListOf(
          "https://www.ondacero.es",
          "http://www.ondacero.es"
      ))
    } else if (siteId == "3") {
      baseUrlReplacements.addAll(mutableListOf(
          "https://www.europafm.com",
          "http://www.europafm.com"
      ))
    }

    // Every occurrence of each listed base URL is removed, so a full link becomes a site-relative
    // path, while an href on any other host passes through unchanged.
    baseUrlReplacements.forEach { baseUrl ->
      url = url.replace(baseUrl, "")
    }

    return repository.checkUrl(url)
        .map(checkUrlMapping(sourceName))
  }

  private fun checkUrlMapping(sourceName: String): (List<CheckUrlDTO>) -> String {
    return {
      // No match yields an empty string rather than an error.
      if (it.isEmpty()) {
        ""
      } else {
        mapper.toBo(it.first(), sourceName)
      }
    }
  }
}
