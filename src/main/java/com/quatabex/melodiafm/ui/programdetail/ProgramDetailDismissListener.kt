/*
 * Re-reports the program page view through the activity's presenter whenever the attached dialog
 * is dismissed.
 */
package com.quatabex.melodiafm.ui.programdetail

import android.content.DialogInterface

class ProgramDetailDismissListener(private val activity: ProgramDetailActivity) : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        activity.presenter.trackPage()
    }
}
