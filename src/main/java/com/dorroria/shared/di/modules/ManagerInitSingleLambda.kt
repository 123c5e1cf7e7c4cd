/*
 * A Koin definition function that builds a CustomConnectionManager from the scope's Android
 * context. The companion holds one shared instance of the function.
 */
package com.dorroria.shared.di.modules

import com.dorroria.shared.utils.CustomConnectionManager
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The arity passed to Lambda is 2, which matches the scope and parameters arguments of invoke.
 */
internal class ManagerInitSingleLambda : Lambda<CustomConnectionManager>(2), Function2<Scope, ParametersHolder, CustomConnectionManager> {
    companion object {
        val instance = ManagerInitSingleLambda()
    }


    /**
     * The ParametersHolder is ignored; the manager depends only on the Android context.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): CustomConnectionManager = CustomConnectionManager(p1.androidContext())

}
