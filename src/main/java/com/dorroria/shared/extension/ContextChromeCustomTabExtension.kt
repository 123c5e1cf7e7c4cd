/*
 * Picks a browser package that can serve Custom Tabs for a URL. It lists every activity that can
 * view the URL and keeps the packages that also resolve the Custom Tabs connection service. It
 * then drops two hard-coded package names and returns the first package left.
 */
package com.dorroria.shared.extension

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.browser.customtabs.CustomTabsService

fun Context.getCustomTabsPackageName(url: String): String {
    
    val openUriIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
    // API 33 and later need the ResolveInfoFlags overload; the same query on older levels passes 0
    // as the flags.
    val openUriIntentResolvers =
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            packageManager.queryIntentActivities(
                openUriIntent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
            )
        } else {
            packageManager.queryIntentActivities(openUriIntent, 0)
        }
    
    // Get all the packages with an CustomTab provider
    val packagesSupportingCustomTabs = mutableListOf<String>()
    for (resolverInfo in openUriIntentResolvers) {
        // Builds a service intent bound to the resolver's package, so resolveService answers only
        // for that package.
        val serviceIntent = Intent()
        serviceIntent.action = CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION
        serviceIntent.setPackage(resolverInfo.activityInfo.packageName)
        
        // Check if this package provides the Custom Tabs service
        val tabsProvider = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            packageManager.resolveService(
                serviceIntent,
                PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_ALL.toLong())
            )
        } else {
            packageManager.resolveService(
                serviceIntent,
                0
            )
        }
        
        // A null result means the package has no Custom Tabs service, so it is skipped.
        if (tabsProvider != null) {
            packagesSupportingCustomTabs.add(resolverInfo.activityInfo.packageName)
        }
    }
    
    // Filter out Chrome and this app
    val filteredPackages = packagesSupportingCustomTabs
        .filter { packageName -> packageName != "com.android.chrome" }
        .filter { packageName -> packageName != "com.quatabex.melodiafm" }
    
    // Order follows the resolver list, and the result is an empty string when no package remains
    // after filtering.
    return if (filteredPackages.isNotEmpty()) {
        filteredPackages[0]
    } else {
        ""
    }
}
