package com.quatabex.melodiafm.ui.programdetail.programsections

import androidx.fragment.app.Fragment

/**
 * A programme's sections tab (the programme detail job).
 */
class ProgramSectionsFragment : Fragment()
