/*
 * Stand-in for the Adobe Mobile SDK's callback (see MobileCore.kt).
 */
package com.adobe.marketing.mobile

fun interface AdobeCallback<T> {
    fun call(value: T?)
}
