/*
 * A Koin definition function that builds a ConnectionPresenterImpl from the scope's Application.
 * The companion holds one shared instance of the function.
 */
package com.dorroria.shared.di.modules

import com.dorroria.shared.ui.base.ConnectionPresenterImpl
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The arity passed to Lambda is 2, which matches the scope and parameters arguments of invoke.
 */
internal class SharedPresenterLambda : Lambda<ConnectionPresenterImpl>(2), Function2<Scope, ParametersHolder, ConnectionPresenterImpl> {
    companion object {
        val instance = SharedPresenterLambda()
    }


    /**
     * Injection parameters are ignored; the presenter depends only on the Application.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ConnectionPresenterImpl = ConnectionPresenterImpl(p1.androidApplication())

}
