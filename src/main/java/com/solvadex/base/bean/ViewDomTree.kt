/*
 * Serializable tree node holding a view and an optional child list.
 */
package com.solvadex.base.bean

import android.view.View

import java.io.Serializable

class ViewDomTree() : Serializable{
    var view: View? = null
    var bottoms: ArrayList<ViewDomTree>? = null
}
