/*
 * Runs one of four deferred UI tasks chosen by taskId, casting the untyped target, argument and
 * payload differently for each task. Id 21 shows the wifi-only playback dialog, 22 switches the
 * MainActivity's visible fragment, 23 subscribes a media browser to an Android Auto browse parent,
 * and 24 binds the bottom player into a container. Task 22 reads and writes the activity's
 * currentFragment and fragment manager. It relies on each fragment it adds being tagged with its
 * class's canonical name.
 */
package androidx.room

import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.util.Log
import android.widget.FrameLayout

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle

import com.dorroria.ondaceroradio.data.extension.logException
import com.dorroria.shared.entity.OnDemandTabTypeEnum
import com.devbrackets.android.exomedia.service.common.MusicServiceConnection
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.extension.dismissConnectionDialogs
import com.quatabex.melodiafm.ui.dialogs.connection.PlayOnlyWifiDialog
import com.quatabex.melodiafm.ui.main.MainActivity
import com.quatabex.melodiafm.ui.main.MainTrackeableFragment
import com.quatabex.melodiafm.ui.main.androidauto.AndroidAutoManagementFragment
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.main.ondemand.OnDemandFragment
import com.quatabex.melodiafm.ui.player.bottomplayer.BottomPlayerFragment

/**
 * Runs one of several deferred tasks; [taskId] selects which one and how
 * [target], [argument] and [payload] are used.
 */
class ScreenTaskRunnable(val target: Any?, val taskId: Int, val argument: Any?, val payload: Any?) : Runnable
{
    @Suppress("UNCHECKED_CAST")
    override fun run()
    {
        // Each branch casts target, argument and payload to the types it expects, so a triple
        // built for another id fails with ClassCastException. Any other id does nothing.
        when (taskId)
        {
            21 ->
            {
                val activity = target as FragmentActivity
                val acceptAction = argument as () -> Unit
                // The cancel action may be null; the accept action may not.
                val cancelAction = payload as (() -> Unit)?
                dismissConnectionDialogs(false, activity)
                // Other connection dialogs are dismissed first. A failure to show this one is only
                // logged, so run still ends normally.
                try
                {
                    PlayOnlyWifiDialog(acceptAction, cancelAction)
                            .showSafely(activity.supportFragmentManager)
                }
                catch (exception: Exception)
                {
                    activity.logException(exception)
                }
            }
            22 ->
            {
                val activity = target as MainActivity
                val newFragment = argument as Fragment
                val navigationType = payload as OnDemandTabTypeEnum?
                val fragmentInList = activity.supportFragmentManager.fragments
                        .firstOrNull { newFragment.javaClass.canonicalName == activity.currentFragment?.tag }

                // fragmentInList is non-null when the fragment list is non-empty and the new
                // fragment's class name equals the current fragment's tag, meaning the requested
                // screen is already current. In that case only the player tag is updated, and not
                // while a popup is shown.
                if (fragmentInList != null)
                {
                    if (activity.popupShown.not())
                    {
                        activity.getMainPresenter().setPlayerTag(newFragment.javaClass.canonicalName!!)
                    }
                }
                else
                {
                    // Reuses the most recently added fragment tagged with the new fragment's class
                    // name. For example, returning to an on-demand screen keeps the existing
                    // instance and only updates its navigation type.
                    val previousFragment = activity.supportFragmentManager.fragments.lastOrNull {
                        it.tag == newFragment.javaClass.canonicalName
                    }

                    if (previousFragment != null)
                    {
                        (previousFragment as? OnDemandFragment)?.setNavigationType(navigationType)
                        activity.replaceFragment(previousFragment)
                        (previousFragment as? MainTrackeableFragment)?.setTrackingEnabled(false)
                        activity.currentFragment = previousFragment
                        // Returning here leaves newFragment unused and its arguments untouched.
                        return
                    }

                    val bundle = Bundle()
                    // The arguments are replaced even without a navigation type, so newFragment
                    // then gets an empty bundle.
                    if (navigationType != null) bundle.putSerializable("ARG_NAVIGATION_TYPE", navigationType)
                    newFragment.arguments = bundle
                    if (newFragment.isAdded.not())
                    {
                        try
                        {
                            // Any HomeFragment already registered under that tag is removed in a
                            // separate transaction, committed before the add below.
                            if (newFragment is HomeFragment)
                            {
                                val fragment = activity.supportFragmentManager.run {
                                    findFragmentByTag(HomeFragment::class.java.canonicalName)
                                }

                                fragment?.let {
                                    val transaction = activity.supportFragmentManager.beginTransaction()
                                    transaction.remove(fragment)
                                    transaction.commit()
                                }
                            }

                            val transaction = activity.supportFragmentManager.beginTransaction()
                            activity.currentFragment?.let {
                                // The outgoing fragment is hidden and capped at STARTED while the
                                // new one may reach RESUMED, so only the shown fragment is
                                // resumed.
                                transaction.hide(it)
                                transaction.setMaxLifecycle(it, Lifecycle.State.STARTED)
                            }
                            // The lookups above match against this canonical-name tag.
                            transaction.add(R.id.fragmentContainer, newFragment, newFragment.javaClass.canonicalName)
                            transaction.setMaxLifecycle(newFragment, Lifecycle.State.RESUMED)
                            transaction.commit()
                        }
                        catch (exception: Exception)
                        {
                            // A failed add is only logged; currentFragment is still set to
                            // newFragment below.
                            activity.logException(exception)
                        }
                    }
                    else
                    {
                        // An already added fragment is shown through replaceFragment and has
                        // tracking switched off, as for a reused one.
                        activity.replaceFragment(newFragment)
                        (newFragment as? MainTrackeableFragment)?.run { setTrackingEnabled(false) }
                    }
                    activity.currentFragment = newFragment
                }
            }
            23 ->
            {
                val connection = target as MusicServiceConnection?
                val fragment = argument as AndroidAutoManagementFragment
                val subscriptionCallback = payload as MediaBrowserCompat.SubscriptionCallback
                // With a null connection this task does nothing.
                connection?.let {
                    val parentId = fragment.browseTreeConfigProvider.parentId
                    val mediaBrowser = it.mediaBrowser
                    if (mediaBrowser.isConnected)
                    {
                        mediaBrowser.subscribe(parentId, subscriptionCallback)
                    }
                    else
                    {
                        // No retry is scheduled; the subscription is simply skipped.
                        Log.e("MusicServiceConnection", "MediaBrowser is not connected. Cannot subscribe.")
                    }
                }
            }
            24 -> BottomPlayerFragment.bindContainer(target as BottomPlayerFragment, argument as String,
                    payload as FrameLayout)
        }
    }
}
