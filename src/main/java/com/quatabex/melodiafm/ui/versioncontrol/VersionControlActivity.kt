/*
 * Inflates the screen through its view binding. The update button first tries a market: link for
 * this package and, when no app handles it, opens the store's web page for the same package id.
 * Back ends the screen with RESULT_CANCELED.
 */
package com.quatabex.melodiafm.ui.versioncontrol

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.dorroria.ondaceroradio.data.extension.logError
import com.quatabex.melodiafm.databinding.ActivityVersionControlBinding

/**
 * Asks for an update when the installed version may no longer be used: the button opens the
 * app's store page and back closes the app.
 */
class VersionControlActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityVersionControlBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.updateButton.setOnClickListener {
            try {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
            } catch (e: ActivityNotFoundException) {
                logError(e)
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
            }
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // This callback replaces the default back handling, so the result is set before
                // finish() and the starter sees RESULT_CANCELED.
                setResult(Activity.RESULT_CANCELED)
                finish()
            }
        })
    }
}
