/*
 * Turns a program's tabs into ViewPager2 pages, skipping SECTION tabs, and builds a fragment for
 * each page by tab type. Each fragment gets the program, the tab URL and, when set, the ad content
 * URL as arguments. createFragment and getItemCount filter the tabs the same way, so page
 * positions line up with the filtered list. program must be set before the pager asks for pages.
 */
package com.quatabex.melodiafm.ui.programdetail.adapter

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dorroria.shared.entity.ProgramTabEnumVO
import com.dorroria.shared.entity.ProgramVO
import com.quatabex.melodiafm.ui.programdetail.fullprograms.FullProgramsFragment
import com.quatabex.melodiafm.ui.programdetail.programnotedaudios.ProgramNotedAudiosFragment
import com.quatabex.melodiafm.ui.programdetail.programsections.ProgramSectionsFragment

class ProgramDetailViewPagerAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle) :
    FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Read on every createFragment and getItemCount call; while it is null the pager has zero
     * pages.
     */
    var program: ProgramVO? = null
    var adContentUrl: String? = null


    override fun createFragment(position: Int): Fragment {
        val program = this.program
        // Positions index the tab list with SECTION tabs removed: for tabs [SECTION, AUDIO_CUT,
        // COMPLETE_PROGRAM], position 0 is AUDIO_CUT. A null program, null tabs or a position past
        // the end gives a null type, which falls to the else branch.
        val type = program?.tabs?.filter { it.type != ProgramTabEnumVO.SECTION }?.getOrNull(position)?.type
        val url = program?.tabs?.filter { it.type != ProgramTabEnumVO.SECTION }?.getOrNull(position)?.url
        return when (type) {
            ProgramTabEnumVO.AUDIO_CUT -> {
                ProgramNotedAudiosFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("ARG_PROGRAM", program)
                        putString("ARG_PROGRAM_DETAIL_URL", url)
                        // Each fragment type gets its own key names for the URLs, and the ad key
                        // is added only when adContentUrl is non-null.
                        adContentUrl?.let {
                            putString("ARG_CONTENT_URL", it)
                        }
                    }
                }
            }
            ProgramTabEnumVO.COMPLETE_PROGRAM -> {
                FullProgramsFragment().apply {
                    arguments = Bundle().apply {
                        putParcelable("ARG_PROGRAM", program)
                        putString("ARG_PROGRAM_TAB_URL", url)
                        adContentUrl?.let {
                            putString("ARG_AD_CONTENT_URL", it)
                        }
                    }
                }
            }
            else -> {
                ProgramSectionsFragment().apply {
                    arguments = Bundle().apply {
                        putString("ARG_PROGRAM_DETAIL_URL", url)
                        putParcelable("ARG_PROGRAM", program)
                        adContentUrl?.let {
                            putString("ARG_AD_CONTENT_URL", it)
                        }
                    }
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return program?.tabs?.count { it.type != ProgramTabEnumVO.SECTION } ?: 0
    }
}
