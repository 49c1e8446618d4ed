/*
 * Gives list screens a fragment whose default layout holds a RecyclerView with id rv_list, and
 * attaches a vertical LinearLayoutManager to it once the view exists. A subclass that overrides
 * getLayout must keep an rv_list RecyclerView in its layout.
 */
package com.soldador.masterapp.base

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.soldador.masterapp.R

open class BaseListFragment : MasterBaseFragment() {


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val manager = LinearLayoutManager(mContext)
        manager.orientation = LinearLayoutManager.VERTICAL

        requireView().findViewById<RecyclerView>(R.id.rv_list).layoutManager = manager
    }

    override fun getLayout(): Int {
        return R.layout.fragment_base_list
    }


}
