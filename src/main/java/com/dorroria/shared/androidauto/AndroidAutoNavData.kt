package com.dorroria.shared.androidauto

import com.dorroria.shared.entity.BaseAudioVO
import com.dorroria.shared.entity.PropertyVO
import com.dorroria.shared.entity.StationVO

/**
 * Where the user is in the Android Auto browse tree and what it lists.
 */
class AndroidAutoNavData {
    var currentParentMedia: String = ""
    var currentSectionProperty: PropertyVO? = null
    var highlightProgramId: String? = null
    var selectedStation: StationVO? = null
    var properties: List<PropertyVO>? = null
    var audios: ArrayList<BaseAudioVO>? = null
}
