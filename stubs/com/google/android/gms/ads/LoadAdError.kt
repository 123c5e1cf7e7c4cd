/*
 * Stand-in for the Google Mobile Ads SDK (see MobileAds.kt): the error a failed ad request reports.
 */
package com.google.android.gms.ads

class LoadAdError(val code: Int, val message: String)
