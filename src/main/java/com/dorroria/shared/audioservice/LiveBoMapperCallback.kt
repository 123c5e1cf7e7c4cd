/*
 * Maps a LiveBO to a LiveVO by delegating to the manager's liveMapper, so it can be passed where a
 * mapping function is expected.
 */
package com.dorroria.shared.audioservice

import com.dorroria.ondaceroradio.usecase.entity.LiveBO
import com.dorroria.shared.entity.LiveVO

internal class LiveBoMapperCallback(private val manager: AudioServiceManager) :
    (LiveBO) -> LiveVO {
    override fun invoke(bo: LiveBO): LiveVO {
        return manager.liveMapper.map(bo)
    }
}
