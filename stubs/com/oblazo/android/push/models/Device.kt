/*
 * Stand-in for the push SDK's registered device (com.oblazo.android), which no registry here serves.
 */
package com.oblazo.android.push.models

class Device(val deviceId: String?, val enabled: Boolean?)
