/*
 * Copies bounded slices of lists into new ArrayLists.
 */
package com.dorroria.shared.utils

import com.dorroria.shared.entity.BaseAudioVO

object AudioUtils {
    fun <T> takeFirstTen(values: List<T>): ArrayList<T> {
        return ArrayList(if (values.size > 10) values.subList(0, 10) else values)
    }

    /**
     * Selected item first, then up to ten before it: index 15 yields indices 15 down to 5, index 3
     * yields 3 down to 0, and an absent item yields an empty list.
     */
    fun takeWindowAround(selected: BaseAudioVO, values: List<BaseAudioVO>): ArrayList<BaseAudioVO> {
        return ArrayList(if (values.indexOf(selected) > 9)
            values.subList(values.indexOf(selected) - 10, values.indexOf(selected) + 1).reversed()
        else
            values.subList(0, values.indexOf(selected) + 1).reversed())
    }
}
