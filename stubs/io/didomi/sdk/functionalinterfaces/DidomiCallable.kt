/*
 * Stand-in for Didomi's ready callback (see Didomi.kt).
 */
package io.didomi.sdk.functionalinterfaces

fun interface DidomiCallable {
    fun call()
}
