/*
 * Wires views, bottom navigation items and tabs to listeners that receive a function showing the
 * connection error dialog. The dialogs are not shown at once. They are posted with a one second
 * delay on a single main-thread Handler shared across the app. Each show call first clears
 * everything pending on that handler, so only the latest scheduled dialog survives.
 * dismissConnectionDialogs closes every dialog registered under a connection dialog tag.
 */
package com.quatabex.melodiafm.extension

import android.content.ContextWrapper
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.room.ScreenTaskRunnable
import com.dorroria.ondaceroradio.data.extension.logException
import com.dorroria.shared.audioservice.ConnectionDialogTagEnum
import com.dorroria.shared.extension.BottomBarItemSelectedListener
import com.dorroria.shared.extension.CheckConnectionTouchListener
import com.dorroria.shared.extension.TabTouchListener
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.quatabex.melodiafm.R

/**
 * If the context is not a FragmentActivity, no listener is installed. A null onPauseAction is
 * replaced with a no-op.
 */
fun View.onCheckConnectionClickListener(onPauseAction: ((Any?) -> Unit)?) {
    (context as? FragmentActivity)?.let { activity ->
        val dialogFunction: (Any?) -> Unit = { activity.showConnectionErrorDialog(null) }
        setOnTouchListener(CheckConnectionTouchListener(this, onPauseAction ?: {}, dialogFunction))
    }
}

fun BottomNavigationView.onBottomBarCheckConnectionClickListener(
    onPauseAction: ((Any?) -> Unit)?,
    alwaysClick: List<Int>
) {
    // The view's context is the hosting activity, or a wrapper of it
    (context as? FragmentActivity ?: (context as? ContextWrapper)?.baseContext as? FragmentActivity)?.let { activity ->
        val dialogFunction: (Any?) -> Unit = { activity.showConnectionErrorDialog(null) }
        // The search destination is passed as its own list, separate from alwaysClick, to the
        // listener.
        setOnItemSelectedListener(
            BottomBarItemSelectedListener(
                this,
                alwaysClick,
                listOf(R.id.search_navigation),
                onPauseAction ?: {},
                dialogFunction
            )
        )
    }
}

fun TabLayout.Tab.onTabCheckConnectionClickListener() {
    (view.context as? FragmentActivity)?.let { activity ->
        val dialogFunction: (Any?) -> Unit = { activity.showConnectionErrorDialog(null) }
        view.setOnTouchListener(TabTouchListener(view, dialogFunction))
    }
}

/**
 * removeCallbacksAndMessages(null) drops every pending post on the shared handler, including those
 * from other callers. Two calls within one second therefore produce a single dialog, and a null
 * acceptAction becomes a no-op.
 */
fun FragmentActivity.showConnectionErrorDialog(acceptAction: (() -> Unit)?) {
    mainHandler.removeCallbacksAndMessages(null)
    mainHandler.postDelayed(
        ErrorDialogRunnable(this, acceptAction ?: {}, 1),
        1000
    )
}

fun FragmentActivity.showConnectionErrorDialogWithAccept(
    acceptAction: () -> Unit,
    cancelAction: (() -> Unit)?
) {
    // This clears the shared handler just as the error dialog does, so it also cancels a pending
    // plain error dialog.
    mainHandler.removeCallbacksAndMessages(null)
    mainHandler.postDelayed(
        ScreenTaskRunnable(this, 21, acceptAction, cancelAction),
        1000
    )
}

/**
 * With removeCallbacks false, dialogs already scheduled on the handler still appear after this
 * dismissal. Any exception is logged, not rethrown.
 */
fun dismissConnectionDialogs(removeCallbacks: Boolean, activity: FragmentActivity) {
    try {
        if (removeCallbacks) {
            mainHandler.removeCallbacksAndMessages(null)
        }
        // Dismiss all connection dialogs
        val fm = activity.supportFragmentManager
        for (tag in ConnectionDialogTagEnum.entries) {
            val frag = fm.findFragmentByTag(tag.value)
            if (frag is DialogFragment)
                frag.dismissAllowingStateLoss()
            // Pending transactions run after each tag, so every dismissal is applied before the
            // next lookup. This must be called on the main thread.
            fm.executePendingTransactions()
        }
    } catch (e: Exception) {
        activity.logException(e)
    }
}

/**
 * This is one top-level instance bound to the main looper, shared by every activity that uses
 * these functions.
 */
val mainHandler = Handler(Looper.getMainLooper())
