package androidx.profileinstaller

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import com.dorroria.shared.audioservice.AudioServiceManager
import com.dorroria.shared.extension.HideLoadingScreenListener
import com.google.android.material.appbar.AppBarLayout
import com.quatabex.melodiafm.databinding.FragmentAudioFullPlayerBinding
import com.quatabex.melodiafm.ui.player.audio.behavior.AudioFullPlayerBehavior
import com.quatabex.melodiafm.ui.player.audio.behavior.CollapseAndHideViewsListener
import com.quatabex.melodiafm.ui.player.audio.behavior.ExpandAndShowViewsListener


/**
 * Shared [Runnable]; [kind] selects which action runs with [target], [payload] and [value].
 */
class ValueTaskRunnable private constructor(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
    val value: Int,
) : Runnable {
    /**
     * value always carries the Int argument of the chosen action: a code, an index, a view id or a
     * scroll offset, depending on kind.
     */
    override fun run() {
        when (kind) {
            2 -> {
                val audioServiceManager: AudioServiceManager? = target as AudioServiceManager?
                AudioServiceManager.updatePlayerFromQueue(audioServiceManager, value, payload as FragmentActivity?)
            }
            // Kind 3 hides the child whose id is value and then detaches the layout listener held
            // in payload.
            3 -> {
                val fragment: Fragment = target as Fragment
                val hideLoadingScreenListener: HideLoadingScreenListener =
                    payload as HideLoadingScreenListener
                val view: View? = fragment.getView()
                if (view is ViewGroup) {
                    // findViewById returns null when no descendant has that id, and the safe call
                    // below turns that case into a no-op.
                    val viewById: View? = view.findViewById(value)
                    viewById?.setVisibility(View.GONE)
                }
                val view2: View? = fragment.getView()
                // The view is fetched again so the listener is removed whenever the fragment still
                // has a view, even if the root is not a ViewGroup or the child was missing.
                if (view2 != null) {
                    val viewTreeObserver: ViewTreeObserver? = view2.getViewTreeObserver()
                    viewTreeObserver?.removeOnGlobalLayoutListener(hideLoadingScreenListener)
                }
            }
            else -> {
                // value is the AppBarLayout vertical offset, which runs from 0 when fully expanded
                // down to -totalScrollRange when fully collapsed.
                val audioFullPlayerBehavior: AudioFullPlayerBehavior = target as AudioFullPlayerBehavior
                val appBarLayout: AppBarLayout = payload as AppBarLayout
                val totalScrollRange: Int = appBarLayout.totalScrollRange
                val i: Int = value
                // Every path through this block returns, so an offset of 0 never reaches the
                // header checks below.
                if (i == 0) {
                    val fragmentAudioFullPlayerBinding: FragmentAudioFullPlayerBinding? = audioFullPlayerBehavior.binding
                    if (fragmentAudioFullPlayerBinding != null) {
                        fragmentAudioFullPlayerBinding.expandedContent.setVisibility(View.VISIBLE)
                        if (!audioFullPlayerBehavior.expandAnimatorSet.isRunning) audioFullPlayerBehavior.expandAnimatorSet = AnimatorSet()
                        val animatorSet: AnimatorSet = audioFullPlayerBehavior.expandAnimatorSet
                        // The expand set is built and started only while idle, so repeated
                        // offset-0 callbacks don't restart a running animation.
                        if (!animatorSet.isRunning()) {
                            val rootView: View = fragmentAudioFullPlayerBinding.root
                            val drawable: Drawable? = ContextCompat.getDrawable(rootView.getContext(), 2131100414)
                            fragmentAudioFullPlayerBinding.headerContainer.setBackground(drawable)
                            // f is 1 when viewsVisible is set and 0 otherwise. It is passed to the
                            // first alpha animator on the header background.
                            val f: Float = (if (audioFullPlayerBehavior.viewsVisible) 1f else 0f)
                            val headerBackground: ImageView = fragmentAudioFullPlayerBinding.playerHeaderBackground
                            animatorSet.playTogether(*arrayOf<Animator>(
                                AudioFullPlayerBehavior.createAlphaAnimator(f, headerBackground),
                                AudioFullPlayerBehavior.createAlphaAnimator(1f, fragmentAudioFullPlayerBinding.headerContent),
                                AudioFullPlayerBehavior.createAlphaAnimator(0f, headerBackground),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(2131165555),
                                    fragmentAudioFullPlayerBinding.playerOptionsLayout,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(2131165550),
                                    headerBackground,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(2131166168),
                                    fragmentAudioFullPlayerBinding.playerLayout,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(2131165558),
                                    fragmentAudioFullPlayerBinding.playerButtonsContainer,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(2131165533),
                                    fragmentAudioFullPlayerBinding.playerPlayButton,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(2131165535),
                                    fragmentAudioFullPlayerBinding.playerFifteenSecondsBack,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(2131165535),
                                    fragmentAudioFullPlayerBinding.playerFifteenSecondsAhead,
                                ),
                            ))
                            // The duration is 250 ms, the same as the collapse set, so both
                            // transitions take equal time.
                            animatorSet.setDuration(250)
                            animatorSet.addListener(ExpandAndShowViewsListener(fragmentAudioFullPlayerBinding, audioFullPlayerBehavior))
                            animatorSet.start()
                            return
                        }
                        return
                    }
                    return
                }
                // Offsets are never positive, so this holds for every non-zero offset. With
                // totalScrollRange 300, offset -120 shows the expanded header. Offset -300 also
                // passes here, and the block below then reverses it within the same call.
                if (i < totalScrollRange) {
                    val fragmentAudioFullPlayerBinding2: FragmentAudioFullPlayerBinding? = audioFullPlayerBehavior.binding
                    if (fragmentAudioFullPlayerBinding2 != null) {
                        fragmentAudioFullPlayerBinding2.expandedHeader.setVisibility(View.VISIBLE)
                        fragmentAudioFullPlayerBinding2.collapsedHeader.setVisibility(View.GONE)
                    }
                }
                // The offset is negative, so abs compares its magnitude. With totalScrollRange
                // 300, only an offset of -300 collapses.
                if (Math.abs(i) == totalScrollRange) {
                    val fragmentAudioFullPlayerBinding3: FragmentAudioFullPlayerBinding? = audioFullPlayerBehavior.binding
                    if (fragmentAudioFullPlayerBinding3 != null) {
                        val rootView2: View = fragmentAudioFullPlayerBinding3.root
                        // Background and header visibility switch immediately; only sizes and
                        // alphas are animated.
                        val drawable2: Drawable? = ContextCompat.getDrawable(rootView2.getContext(), 2131100475)
                        fragmentAudioFullPlayerBinding3.headerContainer.setBackground(drawable2)
                        fragmentAudioFullPlayerBinding3.expandedContent.setVisibility(View.GONE)
                        fragmentAudioFullPlayerBinding3.expandedHeader.setVisibility(View.GONE)
                        fragmentAudioFullPlayerBinding3.collapsedHeader.setVisibility(View.VISIBLE)
                        if (!audioFullPlayerBehavior.collapseAnimatorSet.isRunning) audioFullPlayerBehavior.collapseAnimatorSet = AnimatorSet()
                        val animatorSet2: AnimatorSet = audioFullPlayerBehavior.collapseAnimatorSet
                        // Like the expand set, the collapse set is only configured and started
                        // while it is not already running.
                        if (!animatorSet2.isRunning()) {
                            val headerBackground2: ImageView = fragmentAudioFullPlayerBinding3.playerHeaderBackground
                            animatorSet2.playTogether(*arrayOf<Animator>(
                                AudioFullPlayerBehavior.createAlphaAnimator(0f, headerBackground2),
                                AudioFullPlayerBehavior.createAlphaAnimator(0f, fragmentAudioFullPlayerBinding3.headerContent),
                                AudioFullPlayerBehavior.createAlphaAnimator(1f, headerBackground2),
                                AudioFullPlayerBehavior.createHeightAnimator(0, fragmentAudioFullPlayerBinding3.playerOptionsLayout),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView2.getContext().getResources().getDimensionPixelSize(2131165343),
                                    headerBackground2,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView2.getContext().getResources().getDimensionPixelSize(2131165344),
                                    fragmentAudioFullPlayerBinding3.playerLayout,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView2.getContext().getResources().getDimensionPixelSize(2131165559),
                                    fragmentAudioFullPlayerBinding3.playerButtonsContainer,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView2.getContext().getResources().getDimensionPixelSize(2131165560),
                                    fragmentAudioFullPlayerBinding3.playerPlayButton,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView2.getContext().getResources().getDimensionPixelSize(2131165564),
                                    fragmentAudioFullPlayerBinding3.playerFifteenSecondsBack,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView2.getContext().getResources().getDimensionPixelSize(2131165564),
                                    fragmentAudioFullPlayerBinding3.playerFifteenSecondsAhead,
                                ),
                            ))
                            animatorSet2.setDuration(250)
                            animatorSet2.addListener(CollapseAndHideViewsListener(fragmentAudioFullPlayerBinding3))
                            animatorSet2.start()
                        }
                    }
                }
            }
        }
    }

    /**
     * The argument order (target, value, kind, payload) differs from the primary constructor's
     * (kind, target, payload, value). Callers must follow this order, or values land in the wrong
     * fields.
     */
    constructor(target: Any?, value: Int, kind: Int, payload: Any?) : this(kind, target, payload, value) {}
}
