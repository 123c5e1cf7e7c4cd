/*
 * Gives each tab that a TabLayoutMediator creates the title of the program's non-SECTION tab at
 * the same position, and attaches a connection-check click listener to it.
 */
package com.quatabex.melodiafm.ui.programdetail

import com.dorroria.shared.entity.ProgramTabEnumVO
import com.dorroria.shared.entity.ProgramVO
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quatabex.melodiafm.extension.onTabCheckConnectionClickListener

class ProgramTabConfigurator(private val program: ProgramVO) : TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // A position past the end of the filtered list throws IndexOutOfBoundsException.
        val viewProgramTabs = program.tabs.filter { it.type != ProgramTabEnumVO.SECTION }
        tab.text = viewProgramTabs[position].title
        tab.onTabCheckConnectionClickListener()
    }
}
