/*
 * Sets an activity's action bar title and elevation, only when an action bar exists.
 */
package com.dorroria.shared.extension

import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.setActionBarTitle(titleText: String) {
    supportActionBar?.apply {
        title = titleText
        elevation = 0F
    }
}
