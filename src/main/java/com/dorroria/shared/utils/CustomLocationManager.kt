/*
 * Lifecycle observer and location listener whose behavior beyond default lifecycle handling is
 * debug logging. onPause logs a line, and a location update logs its latitude and longitude
 * through Timber.
 */
package com.dorroria.shared.utils

import android.location.Location
import android.location.LocationListener
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import timber.log.Timber

class CustomLocationManager : DefaultLifecycleObserver, LocationListener, KoinComponent {

    /**
     * Resolves this component's Koin lookups against the globally started Koin instance.
     */
    override fun getKoin(): Koin {
        return GlobalContext.get()
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onStart(owner: LifecycleOwner) {
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)

        Timber.d("Stop requestLocation")
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }


    // LocationListener Implementation

    override fun onLocationChanged(location: Location) {
        Timber.d("LastLocation - latitude:${location.latitude} - longitude:${location.longitude}")
        throw NullPointerException()
    }

    companion object
}
