/*
 * Renders an HTML description from the arguments into a text view with RichText, or shows the
 * empty state when there is no description. A tapped link is opened in WebActivity, and links on
 * three portal hosts first get extra query parameters, including the current user's token and id.
 * A tapped image opens a full-screen Transferee viewer starting at that image, and Glide requests
 * are paused while the viewer is open. The empty-state title depends on activityClassType, and
 * RichText is cleared for the activity on detach.
 */
package com.soldador.masterapp.ui.live

import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.ScrollView
import com.blankj.utilcode.util.ObjectUtils
import com.blankj.utilcode.util.Utils
import com.bumptech.glide.Glide
import com.soldador.baselib.gloading.Gloading
import com.soldador.baselib.widget.tilibrary.loader.Glide4ImageLoader
import com.soldador.baselib.widget.tilibrary.style.index.NumberIndexIndicator
import com.soldador.baselib.widget.tilibrary.style.progress.ProgressBarIndicator
import com.soldador.baselib.widget.tilibrary.transfer.TransferConfig
import com.soldador.baselib.widget.tilibrary.transfer.Transferee
import com.soldador.masterapp.R
import com.soldador.masterapp.base.MasterBaseFragment
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.utils.StringUtils
import com.soldador.masterapp.widgets.scrollerView.ScrollableHelper
import com.orhanobut.logger.Logger
import com.zzhoujay.richtext.RichText
import com.zzhoujay.richtext.callback.OnUrlClickListener

class LiveDescriptionFragment : MasterBaseFragment(), ScrollableHelper.ScrollableContainer {
    companion object {
        var height = 0
        /**
         * Stores the description HTML and the class type, which onViewCreated and gloadingData
         * read back.
         */
        fun newInstance(activityDesc: String, activityClassType: Int): LiveDescriptionFragment =
            LiveDescriptionFragment().apply {
                val bundle = Bundle()
                bundle.putString("activityDesc", activityDesc)
                bundle.putInt("activityClassType", activityClassType)
                arguments = bundle
            }
    }

    override fun getLayout(): Int {
        return R.layout.fragment_live_description
    }

    override fun getScrollableView(): View {
        return requireView().findViewById<ScrollView>(R.id.scrollView)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val activityDesc = arguments?.getString("activityDesc")
        // Null and empty descriptions both count as empty and show the empty state without any
        // rendering.
        if (TextUtils.isEmpty(activityDesc)) {
            holder.showEmpty()
        } else {
            holder.showLoadSuccess()
            // The HTML is rendered into tv_description with two hooks: link clicks are rewritten
            // and opened in WebActivity, and image clicks open the full-screen preview.
            RichText.fromHtml(activityDesc)
                .urlClick(object : OnUrlClickListener {
                    // Known portal links get a source marker plus the user's token and id
                    override fun urlClicked(url: String): Boolean {
                        var newUrl = url
                        if (hostMatches(url, "courses.portal.example")) {
                            // An orderFrom already present is overwritten. Otherwise
                            // 'orderFrom=525' is appended after '?' or '&'.
                            if (url.contains("&orderFrom=") || url.contains("?orderFrom=")) {
                                newUrl = StringUtils.replaceAccessTokenReg(url, "orderFrom", "525")
                            } else {
                                newUrl = newUrl + (if (newUrl.contains("?")) "&" else "?") + "orderFrom=525"
                            }
                            newUrl = newUrl + "&ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                        } else if (hostMatches(url, "training.portal.example")) {
                            if (url.contains("&src=") || url.contains("?src=")) {
                                newUrl = StringUtils.replaceAccessTokenReg(url, "src", "525")
                            } else {
                                newUrl = newUrl + (if (newUrl.contains("?")) "&" else "?") + "src=525"
                            }
                            newUrl = newUrl + "&ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                        }else if (hostMatches(url, "pages.portal.example")) {
                            // This branch starts the added parameters with '?', or with '&' when a query exists.
                            newUrl = newUrl + (if (newUrl.contains("?")) "&" else "?") + "ptpc=" + UserManager.get().token + "&userId=" + UserManager.get().userId
                        }
                        // URLs on none of the listed hosts open unchanged. Returning true reports
                        // the click as handled by this listener.
                        WebActivity.startWebActivity(activity, newUrl)
                        return true
                    }
                })
                .imageClick { images, position ->
                    Logger.e("images==$images==var2==$position")
                    // If the image list is not an ArrayList, the cast yields null and preView
                    // returns at once.
                    preView(images as? ArrayList<String>, position)
                }.into(requireView().findViewById(R.id.tv_description))


        }

    }

    private fun hostMatches(url: String, domain: String): Boolean {
        // URLs with no host, such as relative links, never match.
        val host = Uri.parse(url).host ?: return false
        // Subdomains match through the leading dot, and case is ignored in both checks. For
        // example, a.training.portal.example matches training.portal.example, but
        // xtraining.portal.example does not.
        return host.equals(domain, true) || host.endsWith(".$domain", true)
    }

    private fun preView(images: ArrayList<String>?, position: Int) {
        // ObjectUtils.isEmpty is true for null as well as for an empty list, so both cases skip
        // the viewer.
        if (ObjectUtils.isEmpty(images)) {
            return
        }
        val imageViewsList: MutableList<ImageView> ?=
            ArrayList(images?.size ?: 0)
        images?.forEach { _ ->
            imageViewsList?.add(requireView().findViewById(R.id.iv_img))
        }
        // The viewer opens at the clicked position and shows a progress bar and an index counter.
        // Images load through Glide bound to the application context rather than to the activity.
        val transferConfig: TransferConfig =
            TransferConfig.build()
                .setSourceImageList(images)
                .setNowThumbnailIndex(position)
                .setProgressIndicator(ProgressBarIndicator())
                .setIndexIndicator(NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setImageLoader(
                    Glide4ImageLoader.with(Utils.getApp())
                )
                .create()

        // The origin views are attached to the config after create() and before apply and show
        // read it.
        transferConfig.originImageList = imageViewsList as List<ImageView?>?
        Transferee.getDefault(activity).apply(transferConfig).show(object :
            Transferee.OnTransfereeStateChangeListener {
            // Glide requests for the activity are paused while the viewer is shown and resumed in
            // onDismiss, so these two calls must stay paired.
            override fun onShow() {
                activity?.let {
                    Glide.with(it).pauseRequests()
                }
            }

            override fun onDismiss() {
                activity?.let {
                    Glide.with(it).resumeRequests()
                }
            }
        })
    }


    override fun gloadingData(): Gloading.GloadingData {
        val gloadingData = Gloading.GloadingData()
        // A missing arguments bundle gives null, which is not 1, so it falls through to the second
        // title.
        if (arguments?.getInt("activityClassType") == 1) gloadingData.emptyTittle = "暂无活动介绍"
        else gloadingData.emptyTittle = "暂无操作指导"
        gloadingData.emptySrc = R.mipmap.teacher_empty
        return gloadingData
    }

    override fun onDetach() {
        super.onDetach()
        // Clears the RichText state held for the host activity once this fragment detaches from
        // it.
        RichText.clear(activity)
    }

}
