/*
 * Runnable that shows one connection-related dialog chosen by kind and passes the given action as
 * the dialog's callback. Each branch first calls dismissConnectionDialogs(false, activity) and
 * then shows its dialog through showSafely. Any exception while showing is logged with
 * TimberExtensions.logException instead of propagating out of run.
 */
package com.quatabex.melodiafm.extension

import androidx.fragment.app.FragmentActivity
import com.dorroria.ondaceroradio.data.extension.TimberExtensions
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.ui.dialogs.connection.ConnectionErrorDialog
import com.quatabex.melodiafm.ui.dialogs.connection.GeoblockErrorDialog
import com.quatabex.melodiafm.ui.dialogs.connection.WifiLostDialog

// kind: 0 = wifi lost, 1 = connection error, 2 = geoblock, anything else = unexpected error
class ErrorDialogRunnable(
    private val activity: FragmentActivity,
    private val action: () -> Unit,
    private val kind: Int
    ) : Runnable {
        /**
         * Kind 2 and unknown kinds both use GeoblockErrorDialog. Only unknown kinds pass the
         * something_went_wrong string, so kind -1 or 3 shows a GeoblockErrorDialog carrying that
         * generic message.
         */
        override fun run() {
            when (kind) {
                2 -> {
                    dismissConnectionDialogs(false, activity)
                    try {
                        // The action is wrapped in a lambda, so it runs only when the dialog
                        // invokes its callback, not when run executes.
                        GeoblockErrorDialog { action.invoke() }
                            .showSafely(activity.supportFragmentManager)
                    } catch (ex: Exception) {
                        TimberExtensions.logException(activity, ex)
                    }
                }
                1 -> {
                    dismissConnectionDialogs(false, activity)
                    try {
                        ConnectionErrorDialog { action.invoke() }
                            .showSafely(activity.supportFragmentManager)
                    } catch (ex: Exception) {
                        TimberExtensions.logException(activity, ex)
                    }
                }
                0 -> {
                    dismissConnectionDialogs(false, activity)
                    try {
                        WifiLostDialog { action.invoke() }
                            .showSafely(activity.supportFragmentManager)
                    } catch (ex: Exception) {
                        TimberExtensions.logException(activity, ex)
                    }
                }
                else -> {
                    dismissConnectionDialogs(false, activity)
                    try {
                        GeoblockErrorDialog(activity.getString(R.string.something_went_wrong)) { action.invoke() }
                            .showSafely(activity.supportFragmentManager)
                    } catch (ex: Exception) {
                        TimberExtensions.logException(activity, ex)
                    }
                }
            }
        }
    }
