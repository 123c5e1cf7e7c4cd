package com.dorroria.shared.entity

/**
 * Kind of content an on-demand tab lists.
 */
enum class OnDemandTabTypeEnum {
    TYPE_PROGRAMS
}
