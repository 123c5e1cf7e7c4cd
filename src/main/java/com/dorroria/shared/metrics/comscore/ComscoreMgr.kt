/*
 * Turns Didomi consent into a Comscore flag: "1" only when the comscore vendor and every purpose
 * are enabled, else "0".
 */
package com.dorroria.shared.metrics.comscore

import io.didomi.sdk.Didomi

object ComscoreMgr {

    fun getComscoreConsent(didomi : Didomi) =
      if (
          didomi.currentUserStatus.vendors["comscore"]?.enabled != true ||
          didomi.currentUserStatus.purposes.any{ !it.value.enabled }
      ) {
          "0"
      } else {
          "1"
      }

}
