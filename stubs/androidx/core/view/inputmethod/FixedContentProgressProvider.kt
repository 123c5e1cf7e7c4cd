/*
 * A callback that no library holds (TaskRunnable names it): with kind 5 it hands an ad request the
 * content progress it was made with.
 */
package androidx.core.view.inputmethod

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate

class FixedContentProgressProvider(private val target: Any, private val kind: Int) : ContentProgressProvider {
    override fun getContentProgress(): VideoProgressUpdate = target as VideoProgressUpdate
}
