/*
 * Declares a file-private lambda returning Any whose body throws NullPointerException.
 */
package com.dorroria.shared.utils

private val koinInjector: () -> Any = {
    throw NullPointerException()
}
