/*
 * Stand-in for the version-control library (com.atresmedia.controlversion), which no registry
 * serves: the outcome of a version check.
 */
package com.atresmedia.controlversion.library.entity

enum class VersionControlResult {
    /** The installed version may go on. */
    OK,

    /** The installed version is older than the lowest one allowed: the user must update. */
    FORCE_UPDATE
}
