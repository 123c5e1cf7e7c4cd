/*
 * Drives the app from its start to a programme's detail screen under Robolectric and checks the
 * screen's tabs, audio lists, contact dialog and sections, plus a section's detail screen with its
 * paging. Each test that needs the screen goes through openProgramme, which clicks the home row,
 * opens the started activity and waits until the pager holds the expected number of pages. Lists
 * are then read through pageList and audios. Plays are checked by playedAudio, which reads the
 * audio service intents started on the application. The paging test takes the use case and mapper
 * straight from the Koin global context and repeats the section screen's page loop without any UI.
 */
package com.quatabex.melodiafm

import android.app.Dialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.devbrackets.android.exomedia.service.AudioServiceConfig
import com.dorroria.ondaceroradio.usecase.usecase.audio.GetAudiosFromLinkUseCase
import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.PaginationVO
import com.dorroria.shared.mapper.PaginationMapper
import com.google.android.material.tabs.TabLayout
import com.quatabex.melodiafm.ui.customview.advertising.adapter.RecyclerViewAdsAdapter
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.programdetail.ProgramDetailActivity
import com.quatabex.melodiafm.ui.sectiondetail.SectionDetailActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.util.ReflectionHelpers
import java.io.File
import java.util.concurrent.TimeUnit

/** A programme's detail (its tabs, the contact dialog) and a section's detail, from the app's start. */
class ProgramDetailTest : AppTest() {

    @Test
    fun aProgrammesTabsListTheirAudiosThatPlayAndTheContactDialogListsItsContacts() {
        // The default pages = 3 makes openProgramme wait until all three tab pages exist.
        val detail = openProgramme(startToMain(), "Buenos días Melodía")
        val tabs = detail.findViewById<TabLayout>(R.id.tab_layout)!!
        // Tab titles are compared in tab order.
        assertEquals(listOf("Programas completos", "Cortes", "Secciones"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })

        // Full programmes, newest first; a row's play button plays its audio.
        val full = waitFor { detail.pageList(R.id.programsList)?.takeIf { it.audios().isNotEmpty() && it.childCount > 0 } }
        // The takeIf made the wait last until the adapter had audios and the list had laid-out
        // rows, because getChildAt(0) below needs a bound row.
        assertEquals(listOf("Buenos días Melodía 15/05", "Buenos días Melodía 14/05", "Buenos días Melodía 13/05"), full.audios().map { it.title })
        detail.savePng("program-detail-full")
        // Row 0 holds the newest programme, so its play button starts stream a3.
        full.getChildAt(0).findViewById<View>(R.id.c)!!.performClick()
        assertEquals("a3", playedAudio())

        // Audio cuts: their first page.
        detail.findViewById<ViewPager2>(R.id.view_pager)!!.setCurrentItem(1, false)
        // setCurrentItem(1, false) switches without animation, and pageList returns only a shown
        // list, so the cuts list is found only once its page is visible.
        val cuts = waitFor { detail.pageList(R.id.audiosList)?.takeIf { it.audios().isNotEmpty() && it.childCount > 0 } }
        // Only the first page is loaded, so the audio count equals PaginationVO.PAGE_SIZE.
        assertEquals(PaginationVO.PAGE_SIZE, cuts.audios().size)
        assertEquals("El disco: Mar adentro", cuts.audios()[0].title)
        detail.savePng("program-detail-cuts")
        // This is the second laid-out child, not the second audio: the adapter can mix other items
        // in with the audios, which audios() filters out.
        cuts.getChildAt(1).findViewById<View>(R.id.c)!!.performClick()
        assertEquals("a5", playedAudio())

        // Sections.
        detail.findViewById<ViewPager2>(R.id.view_pager)!!.setCurrentItem(2, false)
        // Waiting for childCount == 2 means both section rows are laid out.
        val sections = waitFor { detail.pageList(R.id.sections_list)?.takeIf { it.childCount == 2 } }
        assertEquals(listOf("La entrevista", "El disco de la semana"), sections.children.map { it.findViewById<TextView>(R.id.title)!!.text.toString() }.toList())
        detail.savePng("program-detail-sections")

        // The contact dialog: the programme's phone, WhatsApp, e-mail and Instagram; a tap on the phone dials it.
        detail.findViewById<View>(R.id.contact_button)!!.performClick()
        // dialog stays null until the fragment has created it, so the wait also covers the
        // fragment transaction that shows it.
        val dialog = waitFor { (detail.supportFragmentManager.findFragmentByTag("ContactDetailDialog") as? DialogFragment)?.dialog }
        // traverse() runs the dialog window's pending layout on each try, so the list gets
        // children without waiting for a frame.
        val contacts = waitFor { dialog.traverse(); dialog.findViewById<RecyclerView>(R.id.contact_list)?.takeIf { it.childCount > 0 } }
        // associateBy builds an insertion-ordered map, so keys.toList() keeps row order. A
        // duplicate text would keep only its last row.
        val rows = contacts.children.associateBy { it.findViewById<TextView>(R.id.contact_text)!!.text.toString() }
        assertEquals(
            listOf("Teléfono", "+34 910 000 111", "WhatsApp", "+34 600 000 111", "Correo electrónico", "buenosdias@melodia.example", "Instagram: buenosdiasmelodia"),
            rows.keys.toList()
        )
        dialog.savePng("contact-dialog")
        // The row is found by its shown number, spaces included.
        rows.getValue("+34 910 000 111").performClick()
        val dial = waitFor { shadowOf(detail).nextStartedActivity }
        // The dialled URI has no spaces: "+34 910 000 111" becomes tel:+34910000111.
        assertEquals(Intent.ACTION_DIAL to "tel:+34910000111", dial.action to dial.dataString)
    }

    @Test
    fun aSectionOpensAndPagesThroughItsAudiosToTheEnd() {
        // Same programme and three pages as the first test.
        val detail = openProgramme(startToMain(), "Buenos días Melodía")
        detail.findViewById<ViewPager2>(R.id.view_pager)!!.setCurrentItem(2, false)
        val sections = waitFor { detail.pageList(R.id.sections_list)?.takeIf { it.childCount == 2 } }
        // Idling 600 ms lets the 500 ms click guard of the earlier click run out before this row's
        // click.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        sections.getChildAt(1).performClick()
        val section = openNext<SectionDetailActivity>(detail)

        val list = section.binding.sectionRecycler
        // The wait needs both loaded audios and laid-out rows before getChildAt(0) below.
        waitFor { list.audios().takeIf { it.isNotEmpty() && list.childCount > 0 } }
        // Its ads carry the programme's address, and it follows the list's scroll once.
        assertEquals("${app.getString(R.string.url_base)}/buenos-dias-melodia", (list.adapter as RecyclerViewAdsAdapter).adUnit)
        // The listener field is read by reflection and matched by identity in RecyclerView's
        // private mScrollListeners, so adding the same listener twice would make the count 2.
        val scroll = ReflectionHelpers.getField<Any>(section, "recyclerScrollListener")
        assertEquals(1, ReflectionHelpers.getField<List<Any>>(list, "mScrollListeners").count { it === scroll })
        val first = list.getChildAt(0)
        assertEquals("El disco: Mar adentro", first.findViewById<TextView>(R.id.section_detail_item_title)!!.text)
        // The row shows its date as year/month/day.
        assertEquals("2024/05/15", first.findViewById<TextView>(R.id.section_detail_item_date)!!.text)
        section.savePng("section-detail")

        // At the list's end the next page comes, and then the last audio of the section.
        list.scrollToPosition(list.audios().size - 1)
        // Scrolling to the last loaded audio asks for the next page; 13 is the section's full
        // count, the same total the paging test gets from the server.
        waitFor { list.audios().takeIf { it.size == 13 } }
        assertEquals("El disco: Luz de invierno", list.audios().last().title)
        // The app bar collapses without animation, so no animation is still running when the end
        // of the list is scrolled to and drawn.
        section.binding.appBar.setExpanded(false, false)
        list.scrollToPosition(12)
        // Position 12 has a holder only once it is bound, and the click below needs that holder.
        waitFor { list.findViewHolderForAdapterPosition(12) }
        section.savePng("section-detail-end")

        list.findViewHolderForAdapterPosition(12)!!.itemView.findViewById<View>(R.id.c)!!.performClick()
        assertEquals("a10", playedAudio())
    }

    @Test
    fun aSectionsTabBeforeTheOthersMakesNoPageAndTheirPagesListTheirOwnAudios() {
        // pages = 1: this programme's wait ends at a single page.
        val detail = openProgramme(startToMain(), "Melodías de tarde", pages = 1)
        val tabs = detail.findViewById<TabLayout>(R.id.tab_layout)!!
        // Only one tab exists, matching the single pager page.
        assertEquals(listOf("Programas completos"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        val full = waitFor { detail.pageList(R.id.programsList)?.takeIf { it.audios().isNotEmpty() } }
        assertEquals(listOf("Melodías de tarde 15/05"), full.audios().map { it.title })
    }

    @Test
    fun backLeavesAProgrammeOrASectionWhoseContentHasNotCome() {
        // The app is brought to its main screen first; the two screens are then opened on their
        // own.
        startToMain()
        // Opened without their content, they have no player to close first.
        listOf(ProgramDetailActivity::class.java, SectionDetailActivity::class.java).forEach {
            // These bare intents carry no programme or section, so neither screen gets content to
            // load.
            val screen = open<FragmentActivity>(Intent(app, it))
            screen.onBackPressedDispatcher.onBackPressed()
            // The class's simple name is the failure message, so it names which screen did not
            // finish.
            assertTrue(it.simpleName, screen.isFinishing)
        }
    }

    @Test
    fun pagesAreAskedForUntilTheServersTotalIsReached() {
        // Taken from Koin's global context, so these are the instances the app itself uses.
        val audios = GlobalContext.get().get<GetAudiosFromLinkUseCase>()
        val paginationMapper = GlobalContext.get().get<PaginationMapper>()
        val url = "https://api.station.example/cmsradios/v1/audios/tab?programId=p1&sectionId=s2"
        // A fresh PaginationVO gives the first request's offset and limit.
        var pagination = PaginationVO()
        val ids = mutableListOf<String>()
        // As the section detail moves on: the next page while its number is not past the last one.
        do {
            // blockingGet waits for each page before the loop moves on.
            val page = audios(url, pagination.offset, pagination.limit).blockingGet()
            ids += page.items.map { it.audioId }
            // The mapper rebuilds the pagination from the page; offset then moves on by limit for
            // the next request.
            pagination = paginationMapper.map(page).apply { offset += limit }
        } while (pagination.currentPage <= pagination.totalPages)
        // distinct() counts each id once, so an id repeated across pages would not raise the count
        // of 13.
        assertEquals(listOf(13, 2, 3), listOf(ids.distinct().size, pagination.totalPages, pagination.currentPage))
    }

    /** From the home tab, the programme row named [name] opened. */
    private fun openProgramme(main: MainActivity, name: String, pages: Int = 3): ProgramDetailActivity {
        // Only laid-out children are searched, so the wait lasts until the named row is on screen.
        val row = waitFor {
            main.findViewById<RecyclerView>(R.id.list)?.children?.firstOrNull { it.findViewById<TextView>(R.id.program_name)?.text == name }
        }
        // The row drops a click within 500 ms of the app's last one.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        // The click goes to the row's container view, not to the row itself.
        row.findViewById<View>(R.id.layout_broadcast_item_program_itemviewholder_container)!!.performClick()
        // nextStartedActivity removes each intent it returns; takeIf skips any other started
        // activity and keeps waiting for ProgramDetailActivity.
        val detail = open<ProgramDetailActivity>(waitFor {
            shadowOf(main).nextStartedActivity?.takeIf { it.component?.className == ProgramDetailActivity::class.java.name }
        })
        // Its pages, once the programme came.
        waitFor { detail.findViewById<ViewPager2>(R.id.view_pager)!!.adapter?.itemCount?.takeIf { it == pages } }
        return detail
    }

    /** The list of the pager's shown page. */
    private fun ProgramDetailActivity.pageList(id: Int): RecyclerView? =
        supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(id)?.takeIf { list -> list.isShown } }

    /**
     * The adapter can hold other items besides audios; only the BaseAudioVO ones are kept.
     */
    private fun RecyclerView.audios(): List<BaseAudioVO> = (adapter as RecyclerViewAdsAdapter).items.filterIsInstance<BaseAudioVO>()

    /** The id of the audio whose stream the audio service was asked to play next. */
    private fun playedAudio(): String = waitFor {
        // Started service intents are taken in order until one's config URL contains "/stream/a";
        // later ones stay queued. For example, …/stream/a3.wav gives a3.
        generateSequence { shadowOf(app).nextStartedService }
            .mapNotNull { it.getParcelableExtra<AudioServiceConfig>("ARG_SERVICE_CONFIG")?.f?.url }
            .firstOrNull { it.contains("/stream/a") }
    }.substringAfterLast('/').removeSuffix(".wav")

    /** The dialog window's pending layout pass. */
    private fun Dialog.traverse() = window!!.decorView.parent?.let { ReflectionHelpers.callInstanceMethod<Unit>(it, "doTraversal") }

    private fun Dialog.savePng(name: String) {
        // Twenty rounds of a 25 ms idle plus a forced layout give the dialog time to settle before
        // drawing.
        repeat(20) { ShadowLooper.idleMainLooper(25, TimeUnit.MILLISECONDS); traverse() }
        val view = window!!.decorView
        // coerceAtLeast(1) guards against a window not yet laid out, since createBitmap throws on
        // zero width or height.
        val bitmap = Bitmap.createBitmap(view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // The path is relative to the working directory; mkdirs is needed before the file is
        // opened.
        File("target/screens").mkdirs()
        // PNG is lossless, so the quality value 100 has no effect.
        File("target/screens/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
