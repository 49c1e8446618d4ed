/*
 * Fills the layout's ScoreView with fixed values (score 100 of 300, progress 240) whenever
 * fetchData runs; nothing is loaded from the network here.
 */
package com.soldador.masterapp.ui.data.threeClass

import android.os.Bundle
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.widgets.ScoreView

class WrongBookFragment : MasterBaseFragment() {

    companion object {
        fun newInstance(): WrongBookFragment {
            val args = Bundle()
            val fragment = WrongBookFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun fetchData() {
        super.fetchData()
        // All three fields are set before invalidate, so the view redraws with the complete state.
        requireView().findViewById<ScoreView>(R.id.view_score).currentProgress = 240f
        requireView().findViewById<ScoreView>(R.id.view_score).currentScore = "100"
        requireView().findViewById<ScoreView>(R.id.view_score).totalScore = "300"
        requireView().findViewById<ScoreView>(R.id.view_score).invalidate()
    }

    override fun getLayout(): Int {
        return R.layout.fragment_wrong_book
    }
}
