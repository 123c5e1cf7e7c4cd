package com.dorroria.shared.metrics.launch.constants

/**
 * Where the user came from, as the launch metadata reports it.
 */
enum class SourceMedia {
    ORGANIC
}
