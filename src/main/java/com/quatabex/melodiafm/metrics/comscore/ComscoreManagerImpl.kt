/*
 * Produces Comscore analytics data for a played media item and sends a standalone view event.
 * buildParams assembles a fresh label map on each call, filling labels that have no source with
 * NOT_AVAILABLE and the rest from the optional ComscoreVO, the media item and the consent read
 * through ComscoreMgr and Didomi. getCategoryCode picks one of three codes from the same two
 * inputs, and neither method keeps state between calls.
 */
package com.quatabex.melodiafm.metrics.comscore

import android.app.Application
import com.dorroria.shared.entity.ComscoreVO
import com.dorroria.shared.metrics.comscore.ComscoreMgr
import com.comscore.Analytics
import com.devbrackets.android.exomedia.data.MediaItemBasic
import io.didomi.sdk.Didomi
import timber.log.Timber

class ComscoreManagerImpl(
    context: Application,
    private val comscoreMgr: ComscoreMgr
): ComscoreManager {

    /**
     * Holds the value written into every label without a source value, including the clip length
     * when getDuration finds no positive value.
     */
    companion object {
        const val NOT_AVAILABLE = "*null"
    }

    /**
     * A null vo leaves c3 and ns_st_st as NOT_AVAILABLE; ns_st_cl and ns_st_li follow i on the
     * media item, and cs_ucfr is fetched anew on each call, so a changed consent appears in the
     * next map.
     */
    override fun buildParams(vo: ComscoreVO?, mediaItemBasic: MediaItemBasic): HashMap<String, String> {
        return hashMapOf(
            "c2" to "YOUR_COMSCORE_CLIENT_ID",
            "c3" to (vo?.id?:NOT_AVAILABLE),
            "c4" to NOT_AVAILABLE,
            "c6" to NOT_AVAILABLE,
            "ns_st_ci" to NOT_AVAILABLE,
            "ns_st_st" to (vo?.title?:NOT_AVAILABLE),
            "ns_st_pu" to "SAMPLE_PUBLISHER",
            "ns_st_pr" to NOT_AVAILABLE,
            "ns_st_ep" to NOT_AVAILABLE,
            "ns_st_sn" to NOT_AVAILABLE,
            "ns_st_en" to NOT_AVAILABLE,
            "ns_st_ge" to NOT_AVAILABLE,
            "ns_st_ty" to NOT_AVAILABLE,
            "ns_st_ti" to NOT_AVAILABLE,
            "ns_st_ia" to NOT_AVAILABLE,
            "ns_st_ce" to NOT_AVAILABLE,
            "ns_st_ddt" to NOT_AVAILABLE,
            "ns_st_tdt" to NOT_AVAILABLE,
            "ns_st_stc" to NOT_AVAILABLE,
            "ns_st_cl" to getDuration(mediaItemBasic),
            "ns_st_tm" to NOT_AVAILABLE,
            "fp_offset" to "0",
            "ns_st_li" to if (mediaItemBasic.i) "1" else "0",
            "ns_st_cmt" to NOT_AVAILABLE,
            "ns_st_cdm" to NOT_AVAILABLE,
            "cs_ucfr" to getComscoreConsent()
        )
    }

    /**
     * Checks i first, so 113 wins whatever the format. Otherwise long_form gives 112, short_form
     * gives 111, and any other or null format falls back to a(): 900f gives 112 and 300f gives
     * 111.
     */
    override fun getCategoryCode(vo: ComscoreVO?, currentMediaItem: MediaItemBasic): Int =
        if (currentMediaItem.i) {
            113
        } else if (vo?.format == "long_form" || (vo?.format != "short_form" && currentMediaItem.a() > 600f)) {
            112
        } else {
            111
        }

    /**
     * Sends one fixed label straight to the Comscore SDK, without buildParams or any media item.
     */
    override fun sendViewEvent() {
        val labels = HashMap<String, String>().apply {
            this["ns_category"] = "Entertainment"
        }
        Analytics.notifyViewEvent(labels)
    }

    private fun getComscoreConsent(): String =
        comscoreMgr.getComscoreConsent(Didomi.getInstance())

    /**
     * Returns "0" when i is true. Otherwise a() is truncated to an Int and multiplied by 1000, so
     * 245.7 gives "245000", while zero or negative values give NOT_AVAILABLE.
     */
    private fun getDuration(media: MediaItemBasic): String {
        return if (media.i) {
            "0"
        } else {
            try {
                val duration = media.a().toInt()
                if (duration > 0) {
                    (duration * 1000).toString()
                } else {
                    NOT_AVAILABLE
                }
            } catch (e: NumberFormatException) {
                Timber.e(e, "ComscoreManagerImpl getDuration: invalid duration ${media.a()}")
                NOT_AVAILABLE
            }
        }
    }

}
