/*
 * Packs an integer kind, two untyped objects and an int into one Runnable, and run() uses the kind
 * to choose one of three UI tasks. Kind 2 hands a queue position to the audio service manager, and
 * kind 3 hides a loading view and unregisters its layout listener. Every other kind treats the int
 * as an AppBarLayout vertical offset and switches the full audio player between its expanded and
 * collapsed layouts. The state it shares is the two animator sets held on AudioFullPlayerBehavior,
 * which later calls reuse or replace.
 */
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
import com.quatabex.melodiafm.R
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
     * Each branch casts target and payload to the types its kind expects, so a kind paired with
     * objects of other types throws ClassCastException here.
     */
    override fun run() {
        // Only 2 and 3 are matched explicitly, so any other kind value falls through to the app
        // bar handling.
        when (kind) {
            2 -> {
                // The manager may be null; it is passed to the static updatePlayerFromQueue
                // together with value and the activity, and that method receives the null as it
                // is.
                val audioServiceManager: AudioServiceManager? = target as AudioServiceManager?
                AudioServiceManager.updatePlayerFromQueue(audioServiceManager, value, payload as FragmentActivity?)
            }
            // In this kind, value is a view id to hide inside the fragment's layout.
            3 -> {
                val fragment: Fragment = target as Fragment
                val hideLoadingScreenListener: HideLoadingScreenListener =
                    payload as HideLoadingScreenListener
                // getView() is null before the fragment's view is created or after it is
                // destroyed, and both steps below are skipped in that case.
                val view: View? = fragment.getView()
                // The lookup only runs when the root is a ViewGroup, and a missing id leaves
                // nothing to hide.
                if (view is ViewGroup) {
                    val viewById: View? = view.findViewById(value)
                    viewById?.setVisibility(View.GONE)
                }
                val view2: View? = fragment.getView()
                if (view2 != null) {
                    // Removing the listener after the first hide stops it from running again on
                    // later layout passes.
                    val viewTreeObserver: ViewTreeObserver? = view2.getViewTreeObserver()
                    viewTreeObserver?.removeOnGlobalLayoutListener(hideLoadingScreenListener)
                }
            }
            else -> {
                // In this branch, value is the app bar's current vertical offset and
                // totalScrollRange is how far it can scroll.
                val audioFullPlayerBehavior: AudioFullPlayerBehavior = target as AudioFullPlayerBehavior
                val appBarLayout: AppBarLayout = payload as AppBarLayout
                val totalScrollRange: Int = appBarLayout.totalScrollRange
                val verticalOffset: Int = value
                // An offset of 0 means fully expanded; this case runs the expand animation and
                // returns, so the collapse checks below never run for it.
                if (verticalOffset == 0) {
                    val binding: FragmentAudioFullPlayerBinding? = audioFullPlayerBehavior.binding
                    if (binding != null) {
                        binding.expandedContent.setVisibility(View.VISIBLE)
                        // A set that is not running is swapped for a new empty one, so animators
                        // added on earlier calls do not pile up in the reused set.
                        if (!audioFullPlayerBehavior.expandAnimatorSet.isRunning) audioFullPlayerBehavior.expandAnimatorSet = AnimatorSet()
                        val animatorSet: AnimatorSet = audioFullPlayerBehavior.expandAnimatorSet
                        // If an expand animation is already in progress, it is left to finish and
                        // nothing new is started.
                        if (!animatorSet.isRunning()) {
                            val rootView: View = binding.root
                            val drawable: Drawable? = ContextCompat.getDrawable(rootView.getContext(), R.color.player_header_expanded_background)
                            binding.headerContainer.setBackground(drawable)
                            // Start alpha for the header background is 1 when the behavior reports
                            // its views as visible, otherwise 0.
                            val f: Float = (if (audioFullPlayerBehavior.viewsVisible) 1f else 0f)
                            val headerBackground: ImageView = binding.playerHeaderBackground
                            // All animators run in parallel and move heights and sizes to the
                            // expanded dimension resources.
                            animatorSet.playTogether(*arrayOf<Animator>(
                                AudioFullPlayerBehavior.createAlphaAnimator(f, headerBackground),
                                AudioFullPlayerBehavior.createAlphaAnimator(1f, binding.headerContent),
                                AudioFullPlayerBehavior.createAlphaAnimator(0f, headerBackground),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_options_height_expanded),
                                    binding.playerOptionsLayout,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_header_background_height_expanded),
                                    headerBackground,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_layout_height_expanded),
                                    binding.playerLayout,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_buttons_height_expanded),
                                    binding.playerButtonsContainer,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_play_button_size_expanded),
                                    binding.playerPlayButton,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_skip_button_size_expanded),
                                    binding.playerFifteenSecondsBack,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_skip_button_size_expanded),
                                    binding.playerFifteenSecondsAhead,
                                ),
                            ))
                            animatorSet.setDuration(250)
                            // ExpandAndShowViewsListener receives both the binding and the
                            // behavior, so it can react when the animation ends.
                            animatorSet.addListener(ExpandAndShowViewsListener(binding, audioFullPlayerBehavior))
                            animatorSet.start()
                            return
                        }
                        // These returns end run() whether or not an animation was started,
                        // including when the binding is null.
                        return
                    }
                    return
                }
                // For example, with totalScrollRange 300 an offset of -150 passes this test and
                // shows the expanded header, while the test at 186 fails, so no collapse happens.
                if (verticalOffset < totalScrollRange) {
                    val binding: FragmentAudioFullPlayerBinding? = audioFullPlayerBehavior.binding
                    if (binding != null) {
                        binding.expandedHeader.setVisibility(View.VISIBLE)
                        binding.collapsedHeader.setVisibility(View.GONE)
                    }
                }
                // Using the absolute value matches the fully collapsed state whatever the sign of
                // the offset. With range 300 and offset -300, the block above first shows the
                // expanded header, and this block then hides it again and shows the collapsed
                // header.
                if (Math.abs(verticalOffset) == totalScrollRange) {
                    val binding: FragmentAudioFullPlayerBinding? = audioFullPlayerBehavior.binding
                    if (binding != null) {
                        val rootView: View = binding.root
                        val drawable: Drawable? = ContextCompat.getDrawable(rootView.getContext(), R.color.player_header_collapsed_background)
                        binding.headerContainer.setBackground(drawable)
                        binding.expandedContent.setVisibility(View.GONE)
                        binding.expandedHeader.setVisibility(View.GONE)
                        binding.collapsedHeader.setVisibility(View.VISIBLE)
                        // This is the same replace-when-idle rule used for the expand set, here
                        // applied to collapseAnimatorSet.
                        if (!audioFullPlayerBehavior.collapseAnimatorSet.isRunning) audioFullPlayerBehavior.collapseAnimatorSet = AnimatorSet()
                        val animatorSet: AnimatorSet = audioFullPlayerBehavior.collapseAnimatorSet
                        if (!animatorSet.isRunning()) {
                            val headerBackground: ImageView = binding.playerHeaderBackground
                            // Options height goes to 0 and the other views shrink to the collapsed
                            // dimension resources, all in parallel.
                            animatorSet.playTogether(*arrayOf<Animator>(
                                AudioFullPlayerBehavior.createAlphaAnimator(0f, headerBackground),
                                AudioFullPlayerBehavior.createAlphaAnimator(0f, binding.headerContent),
                                AudioFullPlayerBehavior.createAlphaAnimator(1f, headerBackground),
                                AudioFullPlayerBehavior.createHeightAnimator(0, binding.playerOptionsLayout),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_header_background_height_collapsed),
                                    headerBackground,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_layout_height_collapsed),
                                    binding.playerLayout,
                                ),
                                AudioFullPlayerBehavior.createHeightAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_buttons_height_collapsed),
                                    binding.playerButtonsContainer,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_play_button_size_collapsed),
                                    binding.playerPlayButton,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_skip_button_size_collapsed),
                                    binding.playerFifteenSecondsBack,
                                ),
                                AudioFullPlayerBehavior.createSizeAnimator(
                                    rootView.getContext().getResources().getDimensionPixelSize(R.dimen.player_skip_button_size_collapsed),
                                    binding.playerFifteenSecondsAhead,
                                ),
                            ))
                            // The duration matches the expand animation, so both transitions take
                            // 250 ms.
                            animatorSet.setDuration(250)
                            // Unlike the expand listener, this one is given only the binding.
                            animatorSet.addListener(CollapseAndHideViewsListener(binding))
                            animatorSet.start()
                        }
                    }
                }
            }
        }
    }

    /**
     * This is the only public way to build the class, because the primary constructor is private.
     * It takes its arguments in a different order (target, value, kind, payload) and passes them
     * on in primary order (kind, target, payload, value).
     */
    constructor(target: Any?, value: Int, kind: Int, payload: Any?) : this(kind, target, payload, value) {}
}
