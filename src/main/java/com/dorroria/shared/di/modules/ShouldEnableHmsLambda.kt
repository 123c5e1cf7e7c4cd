/*
 * A Koin definition function that checks whether Google Play services are available. If they are
 * not, it initializes the HMSServices instance resolved from the scope. It returns false on every
 * path that returns.
 */
package com.dorroria.shared.di.modules

import com.dorroria.ondaceroradio.data.datasource.shop.HMSServices
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class ShouldEnableHmsLambda : Lambda<Boolean>(2), Function2<Scope, ParametersHolder, Boolean> {
    companion object {
        val instance = ShouldEnableHmsLambda()
    }

    override fun invoke(p1: Scope, p2: ParametersHolder): Boolean {
        // This is resolved before the check, so a missing HMSServices definition makes the call
        // fail even when Play services are present.
        val hmsServices: HMSServices = p1.get(HMSServices::class, null, null)
        val context = p1.androidContext()
        val gmsAvailable = try {
            // Only SUCCESS counts as available. Any other result code, such as an update being
            // required, leads to HMS initialization.
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        } catch (e: Exception) {
            // An exception from the check is treated as no Play services, so HMS gets initialized
            // then too.
            false
        }
        // without Google Play services the HMS services are set up instead
        if (!gmsAvailable) {
            hmsServices.initialize(context)
        }
        return false
    }
}
