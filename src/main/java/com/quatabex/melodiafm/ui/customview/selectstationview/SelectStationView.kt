/*
 * Custom ConstraintLayout that shows stations in a RecyclerView with a search field that filters
 * them. The XML constructor inflates the layout and creates the binding, onFinishInflate wires the
 * adapter and the search listener, and onDetachedFromWindow releases both.
 */
package com.quatabex.melodiafm.ui.customview.selectstationview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.doAfterTextChanged
import com.quatabex.melodiafm.R
import com.quatabex.melodiafm.databinding.CustomviewSelectStationBinding
import com.quatabex.melodiafm.extension.addDividerDecoration
import com.quatabex.melodiafm.ui.customview.selectstationview.adapter.SelectStationAdapter

class SelectStationView : ConstraintLayout {

    var binding: CustomviewSelectStationBinding? = null

    internal var presenter: SelectStationPresenter? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {

        // The layout is inflated without being attached so that it can be added as a child and
        // then bound directly.
        val view = LayoutInflater.from(context).inflate(R.layout.customview_select_station, this, false)
        addView(view)

        binding = CustomviewSelectStationBinding.bind(view)
    }

    override fun onDetachedFromWindow() {

        // The adapter is cleared before the view detaches, so the RecyclerView lets go of it.
        binding?.recyclerView?.adapter = null
        super.onDetachedFromWindow()
        // After this the binding is null, so any later binding?.run block does nothing.
        binding = null
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        binding?.run {

            layout.visibility = View.VISIBLE

            // The same adapter instance is used by the list and by the search listener, so
            // filtering changes the rows that are shown.
            val mAdapter = SelectStationAdapter()

            recyclerView.run {

                adapter = mAdapter

                addDividerDecoration(true)
            }

            // The typed text filters the stations shown.
            searchText.doAfterTextChanged { mAdapter.filter.filter(it) }
        }
    }
}
