/*
 * Stand-in for Didomi's user status (see Didomi.kt): the consent given to each purpose and vendor.
 */
package io.didomi.sdk

class CurrentUserStatus(
    val purposes: Map<String, PurposeStatus>,
    val vendors: Map<String, VendorStatus>,
    val consentString: String?
) {
    class PurposeStatus(val id: String, val enabled: Boolean)

    class VendorStatus(val id: String, val enabled: Boolean)
}
