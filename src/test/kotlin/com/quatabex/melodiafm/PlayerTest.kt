package com.quatabex.melodiafm

import android.app.Activity
import android.app.AlarmManager
import android.content.ComponentName
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import androidx.test.platform.app.InstrumentationRegistry
import com.devbrackets.android.exomedia.data.AudioBroadcastConstants
import com.dorroria.shared.utils.Event
import com.devbrackets.android.exomedia.service.AudioService
import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.entity.BaseAudioVO
import com.adobe.marketing.mobile.MobileCore
import com.quatabex.melodiafm.ui.customview.advertising.adapter.RecyclerViewAdsAdapter
import com.quatabex.melodiafm.ui.player.audio.AudioCarPlayerFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.tabs.TabLayout
import com.quatabex.melodiafm.ui.dialogs.audiosleep.AudioSleepDialog
import com.quatabex.melodiafm.ui.player.audio.AudioFullPlayerFragment
import com.quatabex.melodiafm.ui.player.bottomplayer.AudioPlayerSheetDialogFragment
import com.quatabex.melodiafm.ui.player.live.LiveCarPlayerFragment
import com.quatabex.melodiafm.ui.player.live.LiveFullPlayerFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.java.KoinJavaComponent.getKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The players over the screens, from the app's start: the mini player, the live and audio full players, the sleep timer. */
class PlayerTest : AppTest() {

    private val CLOSE = "AudioService.ACTION_CLOSE"

    private var service: ServiceController<AudioService>? = null
    private var startId = 0
    private val manager get() = getKoin().get<AudioServiceManager>()

    @After
    fun endService() {
        service?.destroy()
    }

    @Test
    fun theMiniPlayerShowsWhatPlaysWithPlayPauseAndOpensTheFullPlayer() {
        val main = startToMainPlayingLive()
        val sheet = main.sheet()
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, sheet.bottomSheetBehavior!!.state)
        assertEquals("Buenos días Melodía", main.findViewById<TextView>(R.id.mini_player_title)!!.text.toString())
        val play = main.findViewById<ImageView>(R.id.mini_player_play_button)!!
        main.savePng("mini-player")
        whilePlaying(main) { assertEquals(R.drawable.ic_pause_circle_filled, shadowOf(play.drawable).createdFromResId) }

        whilePlaying(main) { play.performClick() }
        assertEquals("AudioService.ACTION_PAUSE", deliver().last().action)
        waitFor { (shadowOf(play.drawable).createdFromResId == R.drawable.ic_play_circle_filled).takeIf { it } }

        MobileCore.trackedStates.clear()
        main.findViewById<View>(R.id.mini_player)!!.performClick()
        waitFor { (sheet.bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED).takeIf { it } }
        assertTrue(main.player<LiveFullPlayerFragment>().requireView().isShown)
        // The live full player's page view.
        waitFor { MobileCore.trackedStates.firstOrNull { it.first == "Directo" } }
    }

    @Test
    fun theLiveFullPlayerShowsTheProgrammeItsSlotTheNextOnePlayPauseAndShare() {
        val main = startToMainPlayingLive()
        main.findViewById<View>(R.id.mini_player)!!.performClick()
        val player = main.player<LiveFullPlayerFragment>().requireView()
        waitFor { (main.sheet().bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED).takeIf { it } }
        assertEquals("Buenos días Melodía", player.text(R.id.program_title))
        assertEquals("Ana Ruiz", player.text(R.id.hosts_text))
        assertTrue(player.text(R.id.start_time_text), player.text(R.id.start_time_text).contains("06:00"))
        assertTrue(player.text(R.id.end_time_text), player.text(R.id.end_time_text).contains("10:00"))
        assertEquals("Melodías de tarde", player.text(R.id.next_program_title))
        main.savePng("live-full-player")

        val toolbar = player.findViewById<androidx.appcompat.widget.Toolbar>(R.id.toolbar)!!
        assertTrue(toolbar.menu.findItem(R.id.live_open_in_candidate).isVisible)
        toolbar.menu.performIdentifierAction(R.id.live_open_in_candidate, 0)
        val share = shadowOf(main).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://www.radio-station.example/programas/buenos-dias-melodia/", share.getStringExtra(Intent.EXTRA_TEXT))

        whilePlaying(main) { player.findViewById<View>(R.id.play_button)!!.performClick() }
        assertEquals("AudioService.ACTION_PAUSE", deliver().last().action)

        // Car mode, and one press of its toolbar's arrow back to the live full player.
        player.findViewById<View>(R.id.car_mode_button)!!.performClick()
        val toolbarOfCar = main.player<LiveCarPlayerFragment>().requireView().findViewById<ViewGroup>(R.id.toolbar)!!
        main.savePng("live-car-player")
        (0 until toolbarOfCar.childCount).map(toolbarOfCar::getChildAt).first { it is ImageButton }.performClick()
        assertTrue(main.player<LiveFullPlayerFragment>().requireView().isShown)
    }

    @Test
    fun theSleepTimerStopsPlaybackOnlyWhenItsTimeRunsOut() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val main = startToMainPlayingLive()
        main.findViewById<View>(R.id.mini_player)!!.performClick()
        val dialog = sleepDialog(main.player<LiveFullPlayerFragment>(), R.id.sleep_button)
        dialog.requireView().findViewById<View>(R.id.increase_button)!!.performClick()
        assertEquals("00:16:00", dialog.requireView().text(R.id.time_text))
        dialog.requireView().findViewById<View>(R.id.accept_button)!!.performClick()
        waitFor { (dialog.dialog == null).takeIf { it } }
        // With the timer on, the player's button still follows playback: pause, then play again.
        val play = main.player<LiveFullPlayerFragment>().requireView().findViewById<ImageView>(R.id.play_button)!!
        whilePlaying(main) { play.performClick() }
        assertEquals("AudioService.ACTION_PAUSE", deliver().last().action)
        waitFor { (shadowOf(play.drawable).createdFromResId == R.drawable.ic_unstyled_play).takeIf { it } }
        whilePlaying(main, { play.performClick() }) { assertEquals(R.drawable.ic_unstyled_pause, shadowOf(play.drawable).createdFromResId) }

        // Fifteen minutes later the service is still on; at sixteen its alarm closes it.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val fireAt = alarms.peekNextScheduledAlarm()!!.triggerAtTime
        assertEquals(System.currentTimeMillis() + 16 * 60_000.0, fireAt.toDouble(), 5_000.0)
        ShadowLooper.idleMainLooper(15, TimeUnit.MINUTES)
        // The user leaves the app and comes back: the alarm keeps its time.
        InstrumentationRegistry.getInstrumentation().run { callActivityOnPause(main); callActivityOnResume(main) }
        assertTrue(runOnService(sent()).none { it.action == CLOSE })
        assertNull(shadowOf(app).nextStoppedService)
        ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES)
        // Android fires the alarm at its time.
        val alarm = alarms.peekNextScheduledAlarm()!!
        assertEquals(fireAt, alarm.triggerAtTime)
        alarms.fireAlarm(alarm)
        assertTrue(runOnService(sent()).any { it.action == CLOSE })
        // Android ends the service that stopped itself.
        assertEquals(AudioService::class.java.name, waitFor { shadowOf(app).nextStoppedService }.component?.className)
        service!!.destroy()
        service = null
        waitFor { manager.isPlayerStopped.value?.takeIf { it } }
        waitFor { (main.sheet().bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_HIDDEN).takeIf { it } }
    }

    @Test
    fun theAudioFullPlayerControlsActOnTheService() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        val main = startToMain()
        waitFor { main.findViewById<View>(R.id.layout_broadcast_item_program_itemviewholder_container) }.performClick()
        val programme: FragmentActivity = openNext(main)
        // A full programme's play queues the tab's audios from its row.
        val list = waitFor { programme.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.programsList) }?.takeIf { it.childCount > 0 } }
        val audios = (list.adapter as RecyclerViewAdsAdapter).items.filterIsInstance<BaseAudioVO>()
        // The mini player pauses the audio as soon as it plays: the server's tone is short.
        var paused = false
        val pauseOnPlay = Observer<Event<Pair<String, String>>> {
            if (!paused && it.peekContent().first == AudioBroadcastConstants.statusPlaying()) {
                paused = true
                programme.findViewById<View>(R.id.mini_player_play_button)!!.performClick()
            }
        }
        manager.currentPlaybackEvent.observeForever(pauseOnPlay)
        list.getChildAt(0).findViewById<View>(R.id.c)!!.performClick()
        waitFor { if (!paused) runOnService(sent()); paused.takeIf { it } }
        assertEquals("AudioService.ACTION_PAUSE", deliver().last().action)
        manager.currentPlaybackEvent.removeObserver(pauseOnPlay)
        waitFor { manager.isAudioPaused().takeIf { it } }
        MobileCore.trackedStates.clear()
        waitFor { programme.findViewById<View>(R.id.mini_player)?.takeIf { it.isShown } }.performClick()
        val fragment = programme.player<AudioFullPlayerFragment>()
        val player = fragment.requireView()
        waitFor { (programme.sheet().bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_EXPANDED).takeIf { it } }
        programme.savePng("audio-full-player")
        // Each opening sends its page view, but for the first one after the app came to the front,
        // the launch's own: closed and opened again, the audio player's is sent.
        programme.onBackPressedDispatcher.onBackPressed()
        waitFor { (programme.sheet().bottomSheetBehavior!!.state == BottomSheetBehavior.STATE_COLLAPSED).takeIf { it } }
        programme.findViewById<View>(R.id.mini_player)!!.performClick()
        waitFor { MobileCore.trackedStates.lastOrNull()?.takeIf { it.first == "Audio" } }

        // A sleep time set, then "Desactivar": the alarm is removed.
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        sleepDialog(fragment, R.id.button_fragment_player_sleep_mode).requireView().findViewById<View>(R.id.accept_button)!!.performClick()
        assertNotNull(alarms.peekNextScheduledAlarm())
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        sleepDialog(fragment, R.id.button_fragment_player_sleep_mode).requireView().findViewById<View>(R.id.cancel_timer_button)!!.performClick()
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(alarms.peekNextScheduledAlarm())

        // What each control sends the service.
        // The audio played again from the queue when its tone has ended.
        whilePlaying(programme, { manager.resumeQueueAt(manager.remainingQueueLiveData.value!!.second, programme) }) {
            player.findViewById<View>(R.id.play_button)!!.performClick()
        }
        assertEquals("AudioService.ACTION_PAUSE", sent().last().action)
        player.findViewById<View>(R.id.replay5)!!.performClick()
        assertEquals("AudioService.ACTION_SEEK_TO", sent().last().action)
        player.findViewById<View>(R.id.speed_button)!!.performClick()
        assertEquals(1.2F, sent().last().getFloatExtra("ARG_SERVICE_PLAYBACK_SPEED_KEY", 0F))
        // From the first audio of the queue, next plays the second.
        manager.resumeQueueAt(0, programme)
        player.findViewById<View>(R.id.next_button)!!.performClick()
        assertEquals(1, manager.remainingQueueLiveData.value!!.second)
        assertEquals(audios[1].id, manager.currentAudioId)
        // car mode
        player.findViewById<View>(R.id.previous_button)!!.performClick()
        programme.player<AudioCarPlayerFragment>()
    }

    // ---- helpers

    /**
     * The sleep dialog that [button] of [player] opens, its first time (15 minutes) chosen; a click is
     * pressed again until it acts, as the app takes clicks half a second apart.
     */
    private fun sleepDialog(player: Fragment, button: Int): AudioSleepDialog {
        val dialog = waitFor {
            (player.childFragmentManager.findFragmentByTag("AudioSleepDialog") as? AudioSleepDialog)?.takeIf { it.view != null }
                ?: null.also { player.requireView().findViewById<View>(button)!!.performClick() }
        }
        waitFor {
            dialog.view?.text(R.id.time_text)?.takeIf { it == "00:15:00" }
                ?: null.also { dialog.view?.findViewById<RecyclerView>(R.id.delay_list)?.getChildAt(0)?.performClick() }
        }
        return dialog
    }

    /** The app's start, and the live signal started by the home header's play button. */
    private fun startToMainPlayingLive(): Activity {
        val main = startToMain()
        waitFor { main.findViewById<View>(R.id.playButton)?.takeIf { it.isEnabled && it.hasOnClickListeners() } }.performClick()
        // The start may follow the live header's metrics updates.
        waitFor { runOnService(sent()).firstOrNull { it.action?.startsWith("AudioService.ACTION_START") == true } }
        waitFor { main.findViewById<View>(R.id.mini_player)?.takeIf { it.isShown && main.sheet().bottomSheetBehavior?.state == BottomSheetBehavior.STATE_COLLAPSED } }
        return main
    }

    /** Runs [action] while the service plays, starting it again when its short tone has ended. */
    private fun whilePlaying(
        activity: Activity,
        restart: () -> Unit = { activity.findViewById<View>(R.id.mini_player_play_button)!!.performClick() },
        action: () -> Unit
    ) {
        if (manager.isAudioPlaying()) return action()
        var done = false
        val onPlaying = Observer<Event<Pair<String, String>>> { if (!done && manager.isAudioPlaying()) { done = true; action() } }
        manager.currentPlaybackEvent.observeForever(onPlaying)
        restart()
        waitFor { done.takeIf { it } ?: null.also { runOnService(sent()) } }
        manager.currentPlaybackEvent.removeObserver(onPlaying)
    }

    /** The intents the app sent the service since the last look (Robolectric lists bindService among them: binding starts no command). */
    private fun sent(): List<Intent> = generateSequence { shadowOf(app).nextStartedService }.filter { it.action != null }.toList()

    /**
     * Runs on the service, as Android does, the intents the app sent it (waiting for one); the
     * first one creates the service, which the app's bindService then reaches.
     */
    private fun deliver(): List<Intent> = runOnService(waitFor { sent().takeIf { it.isNotEmpty() } })

    private fun runOnService(intents: List<Intent>): List<Intent> {
        intents.forEach { intent ->
            val controller = service ?: Robolectric.buildService(AudioService::class.java, intent).create().also { service = it }
            shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioService::class.java), controller.get().binder)
            controller.withIntent(intent).startCommand(0, ++startId)
        }
        return intents
    }

    private fun Activity.sheet(): AudioPlayerSheetDialogFragment =
        (this as FragmentActivity).supportFragmentManager.fragments.firstNotNullOf { it as? AudioPlayerSheetDialogFragment }

    private inline fun <reified F : Fragment> Activity.player(): F = waitFor {
        sheet().childFragmentManager.fragments.firstOrNull()?.childFragmentManager?.fragments?.firstNotNullOfOrNull { it as? F }?.takeIf { it.view != null }
    }

    private fun View.text(id: Int): String = findViewById<TextView>(id)!!.text.toString()
}
