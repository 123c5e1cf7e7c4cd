package com.quatabex.melodiafm.ui.startup.deeplink

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailActivity
import com.quatabex.melodiafm.ui.startup.deeplink.service.DeeplinkPresenter
import org.koin.android.ext.android.inject

/**
 * Opens an app link of the station's web: the programme or the section it stands for, or the main
 * screen when it stands for nothing.
 */
class DeeplinkActivity : AppCompatActivity() {

    private val presenter: DeeplinkPresenter by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter.contentUrl.observe(this) { url ->
            startActivity(
                when {
                    url.isEmpty() -> MainActivity.createIntent(this, null, false)
                    url.contains(SECTIONS_PATH) -> Intent(this, SectionDetailActivity::class.java)
                        .putExtra("ARG_PROGRAM_URL", url.substringBefore(SECTIONS_PATH))
                        .putExtra("ARG_PROGRAM_SECTION_ID", url)
                    else -> Intent(this, ProgramDetailActivity::class.java).putExtra("ARG_PROGRAM_DETAIL_URL", url)
                }
            )
            finish()
        }
        presenter.checkUrl(intent.dataString.orEmpty())
    }

    companion object {
        /**
         * A section's address is its programme's followed by this path and the section's id.
         */
        private const val SECTIONS_PATH = "/sections/"
    }
}
