/*
 * Ignores the ProgramVO it receives and always throws KotlinNullPointerException.
 */
package com.quatabex.melodiafm.ui.player.live

import com.dorroria.shared.entity.ProgramVO

val ProgramDetailSuccessHandler : (ProgramVO) -> Unit =
        { throw KotlinNullPointerException() }
