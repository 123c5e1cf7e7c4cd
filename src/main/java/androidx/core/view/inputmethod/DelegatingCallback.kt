package androidx.core.view.inputmethod

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.adobe.marketing.mobile.AdobeCallback
import com.dorroria.shared.entity.PropertyVO
import com.quatabex.melodiafm.ui.main.home.HomeFragment
import com.quatabex.melodiafm.ui.main.ondemand.programs.OnDemandCarouselFragment

import io.reactivex.SingleEmitter

import okhttp3.Call
import okhttp3.EventListener

/**
 * Shared callback object: [kind] selects which behaviour runs on [target]
 * for the interfaces that have more than one implementation here.
 */
class DelegatingCallback(val target: Any, val kind: Int) :
    AdobeCallback<Any?>,
    SwipeRefreshLayout.OnRefreshListener,
    EventListener.Factory {

    override fun call(obj: Any?) {
        when (kind) {
            // Kind 2 means target is an emitter waiting for a String.
            2 -> (target as SingleEmitter<String>).onSuccess(obj as String)
        }
    }

    override fun create(call: Call): EventListener {
        // Every call gets the same listener instance, so any state it keeps is shared across
        // calls.
        return target as EventListener
    }

    override fun onRefresh() {
        when (kind) {
            24 -> {
                val fragment = target as HomeFragment
                // The refreshing flag is set before loading starts, and setLoading(true) forces
                // the cover and its programmes to load again.
                fragment.refreshing = true
                fragment.homePresenter.setLoading(true)
            }
            else -> {
                val fragment = target as OnDemandCarouselFragment
                val property: PropertyVO? = fragment.property
                // With no property set, a pull-to-refresh reloads nothing.
                if (property != null) {
                    fragment.viewModel.loadPrograms(property, true)
                }
            }
        }
    }

}
