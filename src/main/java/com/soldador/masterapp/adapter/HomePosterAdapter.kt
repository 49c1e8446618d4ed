/*
 * Gives BasePagerAdapter a list of poster strings and the item_home_poster layout; binding adds
 * nothing per page.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.view.View

import com.soldador.masterapp.R

class HomePosterAdapter(context: Context, data: List<String>) : BasePagerAdapter<String >(
    context, R.layout.item_home_poster, data
) {
    override fun convert(viewLayout: View?, item: String?, position: Int) {
    }

}
