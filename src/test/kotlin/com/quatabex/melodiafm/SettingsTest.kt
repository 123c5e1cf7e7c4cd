/*
 * Opens the settings from the main screen's navigation and checks its four entries. It turns on
 * the Wi-Fi-only switch and waits for it to be stored, checks that the two legal entries open
 * their asset pages, and opens the consent dialog. Finally it moves the device to a cellular
 * network and waits until playing asks about Wi-Fi first. settingsList is read again after each
 * return, because going back puts SettingsFragment back with a new view.
 */
package com.quatabex.melodiafm

import android.content.DialogInterface
import android.net.NetworkCapabilities
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.children
import com.quatabex.melodiafm.ui.settings.SettingsActivity
import com.quatabex.melodiafm.ui.settings.main.SettingsFragment
import com.quatabex.melodiafm.ui.settings.subsettings.SubsettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog

/** Settings from the main screen's "Ajustes": each entry does its job. */
class SettingsTest : NetworkAppTest() {

    @Test
    fun theSettingsListShowsItsEntriesAndEachDoesItsJob() {
        val main = startToMainAlone()
        main.findViewById<View>(R.id.settingsNavigation)!!.performClick()
        val settings = openNext<SettingsActivity>(main)
        val list = settings.settingsList()
        assertEquals(listOf("Opciones de reproducción", "Aviso legal", "Política de privacidad", "Ajustes de privacidad"),
            list.children.map { (it as TextView).text.toString() }.toList())
        assertEquals("Ajustes", settings.binding.toolbar.title?.toString())
        settings.savePng("settings")

        // Play options: the Wi-Fi-only switch, stored when it changes.
        list.getChildAt(0).performClick()
        // The play options page is a SubsettingsFragment whose first child is the switch.
        val wifiOnly = waitFor { ((settings.currentFragment as? SubsettingsFragment)?.view as? ViewGroup)?.getChildAt(0) as? SwitchCompat }
        assertEquals("Reproducir solo con wifi", wifiOnly.text.toString())
        // The switch starts off, so one click turns it on.
        assertFalse(wifiOnly.isChecked)
        wifiOnly.performClick()
        // The takeIf keeps the wait going until the stored value is true.
        waitFor { wifiOnlyStored().takeIf { it } }
        assertEquals("Opciones de reproducción", settings.binding.toolbar.title?.toString())
        settings.savePng("settings-play-options")
        // Back returns from the sub-page to the settings list.
        settings.onBackPressedDispatcher.onBackPressed()

        // The legal notice and the privacy policy open their pages.
        settings.settingsList().getChildAt(1).performClick()
        // Each legal entry starts an activity whose data URI points at an HTML file under
        // assets/legal.
        assertTrue(waitFor { shadowOf(settings).nextStartedActivity }.dataString!!.contains("/assets/legal/aviso-legal.html"))
        settings.settingsList().getChildAt(2).performClick()
        assertTrue(waitFor { shadowOf(settings).nextStartedActivity }.dataString!!.contains("/assets/legal/politica-de-privacidad.html"))

        // The consent preferences.
        settings.settingsList().getChildAt(3).performClick()
        // The title check picks the consent dialog out of any other alert dialog that is showing.
        val consent = waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing && shadowOf(it).title == "Consentimiento" } }
        consent.savePng("settings-consent")
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Wi-Fi only is obeyed: back on the main screen, off Wi-Fi, play asks first.
        settings.onBackPressedDispatcher.onBackPressed()
        // A second back leaves the settings screen itself.
        assertTrue(settings.isFinishing)
        // Dropping the current network before connecting cellular leaves cellular as the only
        // transport.
        lose()
        connect(NetworkCapabilities.TRANSPORT_CELLULAR)
        // notRequiresWifiDialog() being false means playing now needs the Wi-Fi dialog.
        waitFor { manager.notRequiresWifiDialog().not().takeIf { it } }
    }

    /**
     * The wait ends only when all four entries are laid out.
     */
    private fun SettingsActivity.settingsList(): ViewGroup =
        waitFor { ((currentFragment as? SettingsFragment)?.view as? ViewGroup)?.takeIf { it.childCount == 4 } }
}
