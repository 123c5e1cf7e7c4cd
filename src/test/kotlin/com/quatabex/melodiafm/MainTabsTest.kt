/*
 * Opens the main screen's on-demand and schedule tabs from a fresh start and checks what the local
 * content server's data becomes: tab titles, list rows, carousel items and the programme detail
 * each tap starts. openTab switches tabs by setting the bottom navigation's selected item, then
 * waits for a resumed fragment of that type that has a view. Pages inside a tab are found through
 * its child fragment manager. Taps are judged by the ProgramDetailActivity intent they start,
 * drained from the shadow's started-activity queue. Two further checks cover the page views
 * recorded on MobileCore, and that returning to a tab reuses its fragment and menu provider.
 */
package com.quatabex.melodiafm

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.adobe.marketing.mobile.MobileCore
import com.google.android.material.tabs.TabLayout
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandFragment
import com.quatabex.melodiafm.ui.main.ondemand.programs.adapter.CarouselViewPagerAdapter
import com.quatabex.melodiafm.ui.main.ondemand.programs.adapter.OnDemandProgramsAdapter
import com.quatabex.melodiafm.ui.main.schedule.ScheduleFragment
import com.quatabex.melodiafm.ui.main.schedule.scheduleday.adapter.ScheduleDayAdapter
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSystemClock
import org.robolectric.util.ReflectionHelpers
import java.time.Duration
import java.util.concurrent.TimeUnit

/** The main screen's on-demand and schedule tabs, from the app's start. */
class MainTabsTest : AppTest() {

    @Test
    fun theOnDemandTabShowsEachCategoryAndATapOpensTheProgramme() {
        val main = startToMain()
        val tab = main.openTab<OnDemandFragment>(R.id.onDemandNavigation)
        // One title per on-demand category, read once the tab layout has any tabs.
        assertEquals(listOf("Programas", "Podcasts"), tab.tabTitles())
        // Waits until row 1 is bound, so both programmes are there before the adapter's items are
        // compared.
        val list = waitFor { tab.shown<RecyclerView>(R.id.list)?.takeIf { it.findViewHolderForAdapterPosition(1) != null } }
        assertEquals(listOf("Melodías de tarde", "Noches de vinilo"), (list.adapter as OnDemandProgramsAdapter).items.map { it.name })
        // The carousel's adapter arrives with the data, so this waits for it to be set.
        val carousel = waitFor { tab.shown<ViewPager2>(R.id.carousel)?.takeIf { it.adapter != null } }
        assertEquals(listOf("Buenos días Melodía"), (carousel.adapter as CarouselViewPagerAdapter).items.map { it.name })
        main.savePng("main-on-demand")

        // Row 0 is "Melodías de tarde", whose detail URL ends in /programs/p2.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.layout_broadcast_item_program_itemviewholder_container)!!.performClick()
        assertTrue(main.nextDetail().programUrl().endsWith("/programs/p2"))
        // 600 ms of looper time passes before the next tap, since the app takes clicks half a
        // second apart.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        waitFor { carousel.findViewById<View>(R.id.cover_image) }.performClick()
        val detail = main.nextDetail()
        assertTrue(detail.programUrl().endsWith("/programs/p1"))
        open<ProgramDetailActivity>(detail).savePng("on-demand-program-detail")
    }

    @Test
    fun theScheduleTabShowsTheWeekAndATapOpensTheProgramme() {
        val main = startToMain()
        val tab = main.openTab<ScheduleFragment>(R.id.scheduleNavigation)
        // One tab a day, named by its weekday and day of the month ("JUE 17").
        val titles = tab.tabTitles()
        val week = tab.presenter.getScheduleLiveData().value!!
        assertEquals(week.map { "${it.dayOfWeek} ${it.date.take(2).trimStart('0')}" }, titles)
        // Seven days are expected.
        assertEquals(7, week.size)
        val day = waitFor { tab.shown<RecyclerView>(R.id.recycler_view)?.takeIf { it.findViewHolderForAdapterPosition(0) != null } }
        val broadcasts = (day.adapter as ScheduleDayAdapter).items
        // A row shows either a programme or a special; rows with neither are skipped.
        val names = broadcasts.mapNotNull { it.program?.name ?: it.special?.title }
        // names.toString() is the failure message.
        assertTrue(names.toString(), "Noches de vinilo" in names)
        main.savePng("main-schedule")

        // A card bound again for an item without an image shows the placeholder, not the image it had.
        val card = day.findViewHolderForAdapterPosition(0)!!
        val icon = card.itemView.findViewById<ImageView>(R.id.progress_indicator)!!
        // A red drawable stands for an image that a reused card kept; also returns it for the
        // identity check.
        val stale = ColorDrawable(Color.RED).also(icon::setImageDrawable)
        day.adapter!!.bindViewHolder(card, 0)
        // Image loading may set the drawable after the bind, so this waits for anything other than
        // the stale one.
        waitFor { icon.drawable?.takeIf { it !== stale } }

        // On a device up for a month the tap still acts.
        ShadowSystemClock.advanceBy(Duration.ofDays(30))
        day.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.card_container)!!.performClick()
        // The detail URL must be the first "self" link of row 0's programme.
        assertEquals(broadcasts[0].program!!.links.first { it.type == "self" }.url, main.nextDetail().programUrl())
    }

    @Test
    fun openingEachMainTabSendsItsPageView() {
        val main = startToMain()
        // Clears the recorded pairs of name and data, so only this test's tab switches are looked
        // at.
        MobileCore.trackedStates.clear()
        main.openTab<OnDemandFragment>(R.id.onDemandNavigation)
        // The on-demand tab's first page is recorded as "A la carta:Programas".
        waitFor { MobileCore.trackedStates.lastOrNull()?.takeIf { it.first == "A la carta:Programas" } }
        main.openTab<ScheduleFragment>(R.id.scheduleNavigation)
        val schedule = waitFor { MobileCore.trackedStates.lastOrNull()?.takeIf { it.first == "Programación" } }
        // The second member of the pair is the data map.
        assertEquals("/programacion", schedule.second!!["path"])
    }

    @Test
    fun goingBackToATabShowsItsScreenAgainWithItsOwnMenu() {
        val main = startToMain()
        val home = main.openTab<HomeFragment>(R.id.homeNavigation)
        val onDemand = main.openTab<OnDemandFragment>(R.id.onDemandNavigation)
        main.openTab<ScheduleFragment>(R.id.scheduleNavigation)
        // Selecting a tab again returns the same fragment instance, not a new one.
        assertSame(onDemand, main.openTab<OnDemandFragment>(R.id.onDemandNavigation))
        assertSame(home, main.openTab<HomeFragment>(R.id.homeNavigation))
        // Exactly one fragment of each tab type is held by the manager.
        assertEquals(listOf(1, 1, 1), listOf(HomeFragment::class, OnDemandFragment::class, ScheduleFragment::class)
            .map { type -> main.supportFragmentManager.fragments.count { type.isInstance(it) } })
        // The home toolbar's menu, once: each pause took away what its resume added.
        val menus = ReflectionHelpers.getField<Collection<Any>>(ReflectionHelpers.getField<Any>(main, "mMenuHostHelper"), "mMenuProviders")
        // Counts providers whose class name starts with HomeFragment's, which takes in its nested
        // and anonymous classes.
        assertEquals(1, menus.count { it.javaClass.name.startsWith(HomeFragment::class.java.name) })
    }

    /**
     * Reified so that the `is F` check can run at runtime.
     */
    private inline fun <reified F : Fragment> MainActivity.openTab(menuId: Int): F {
        binding.bottomNavigation.selectedItemId = menuId
        // The newest fragment of that type that is resumed and has a view.
        return waitFor { supportFragmentManager.fragments.lastOrNull { it is F && it.isResumed && it.view != null } as F? }
    }

    private fun Fragment.tabTitles(): List<String> =
        waitFor { requireView().findViewById<TabLayout>(R.id.tab_layout)?.takeIf { it.tabCount > 0 } }
            .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    /** The view of [id] on the tab's page in front. */
    private fun <V : View> Fragment.shown(id: Int): V? =
        childFragmentManager.fragments.firstOrNull { it.isResumed }?.view?.findViewById(id)

    /** The next programme detail that the app started. */
    private fun MainActivity.nextDetail(): Intent = waitFor {
        // Drains started activities up to the first detail intent, dropping any others; waitFor
        // retries while there is none.
        generateSequence { shadowOf(this).nextStartedActivity }.firstOrNull { it.component?.className == ProgramDetailActivity::class.java.name }
    }

    /**
     * The !! fails the test if the extra is missing.
     */
    private fun Intent.programUrl(): String = getStringExtra("ARG_PROGRAM_DETAIL_URL")!!
}
