/*
 * Binds each message record to a list row and handles taps on it. The description and picture
 * views are hidden when their text is empty, and an unread marker shows while readState is 0. The
 * action label opens actionUrl only when actionName is set. Tapping a row hides the marker at once
 * and calls readMsg. It then opens the detail page when hasContent is 1, or actionUrl with the
 * title if an action name exists. A successful read request posts UpdateEventBean(5) on the
 * default EventBus.
 */
package com.soldador.masterapp.adapter

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.soldador.baselib.recycyleview.adapter.BaseAdapterHelper
import com.soldador.baselib.recycyleview.adapter.QuickWithPositionAdapter
import com.soldador.masterapp.R
import com.soldador.masterapp.base.SecondDegradeActivity
import com.soldador.masterapp.base.WebActivity
import com.soldador.masterapp.bean.MessageBean
import com.soldador.masterapp.mananger.UserManager
import com.soldador.masterapp.net.GSJsonCallback
import com.soldador.masterapp.net.NetRequest
import com.soldador.masterapp.utils.ImageLoaderUtil
import com.soldador.masterapp.utils.NoDoubleClickListener
import com.soldador.masterapp.utils.ViewUtil
import com.solvadex.utils.update.bean.UpdateEventBean
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class MessageAdapter(context: Context, dates: List<MessageBean.Msg>) :
    QuickWithPositionAdapter<MessageBean.Msg>(context, R.layout.item_fragment_msg_all, dates) {

    override fun convert(helper: BaseAdapterHelper, message: MessageBean.Msg, position: Int) {
        // Rows are recycled, so every branch here sets visibility both ways. Without that, a view
        // hidden or shown for an earlier item would carry over into this row.
        if (TextUtils.isEmpty(message.descri)) {
            helper.getView<View>(R.id.tv_msg_description).visibility = View.GONE
        } else {
            helper.getView<View>(R.id.tv_msg_description).visibility = View.VISIBLE
            helper.getView<TextView>(R.id.tv_msg_description).text = message.descri

        }

        if (TextUtils.isEmpty(message.actionName)) {
            // The fixed label is set and the listener and clickability are cleared, so a recycled
            // row does not keep the previous item's URL handler.
            helper.getView<TextView>(R.id.tv_msg_action_name).text = "查看详情"
            helper.getView<TextView>(R.id.tv_msg_action_name).setOnClickListener(null)
            helper.getView<TextView>(R.id.tv_msg_action_name).isClickable = false
        } else {
            helper.getView<TextView>(R.id.tv_msg_action_name).apply {
                text = message.actionName
                // Opens actionUrl without a title, unlike the row click below, which also passes
                // message.title.
                setOnClickListener {
                    WebActivity.startWebActivity(context, message.actionUrl)
                }
            }

        }

        if (TextUtils.isEmpty(message.pictureUrl)) {
            helper.getView<ImageView>(R.id.iv_msg_img).visibility = View.GONE
        } else {
            helper.getView<ImageView>(R.id.iv_msg_img).visibility = View.VISIBLE
            ImageLoaderUtil.getInstance().loadImage(message.pictureUrl, helper.getView(R.id.iv_msg_img))
        }

        // A readState of 0 shows the unread marker; any other value hides it.
        if (message.readState == 0) {
            helper.getView<View>(R.id.iv_msg_read_status).visibility = View.VISIBLE
        } else {
            helper.getView<View>(R.id.iv_msg_read_status).visibility = View.GONE
        }

        helper.getView<TextView>(R.id.tv_msg_title).text = message.title

        helper.getView<TextView>(R.id.tv_msg_send_time).text = message.sendTime

        helper.getView<TextView>(R.id.tv_msg_type_name).text = message.typeName

        helper.itemView.setOnClickListener(object : NoDoubleClickListener() {
            override fun onNoDoubleClick(v: View?) {
                // Only the view is changed, not message.readState. If the row is rebound before
                // the list data is reloaded, the marker shows again.
                helper.getView<View>(R.id.iv_msg_read_status).visibility = View.GONE
                readMsg(message)
                if (message.hasContent == 1) {
                    val map: MutableMap<String, Any> = HashMap()
                    // The !! throws a NullPointerException if messageId is null, but only on this
                    // hasContent path.
                    map["messageId"] = message.messageId!!
                    map["pageType"] = "schoolmaster"
                    // Passes half of ViewUtil.getStatusBarHeight() as a string, together with
                    // fixed page options, to the detail script.
                    map["statusBarHeight"] = (ViewUtil.getStatusBarHeight() / 2).toString()
                    map["titleBarColor"] = "white"
                    SecondDegradeActivity.start(context, "messagedetail.web.js", map)
                } else {
                    // When hasContent is not 1 and actionName is empty, a tap only marks the
                    // message read.
                    if (!TextUtils.isEmpty(message.actionName)) {
                        WebActivity.startWebActivity(context, message.actionUrl, message.title)
                    }
                }
            }
        })

    }

    private fun readMsg(message: MessageBean.Msg) {
        // The form carries the current user id and a single message id. A null messageId becomes
        // the text "null" through toString().
        var map: MutableMap<String, String> = HashMap()
        map["userId"] = UserManager.get().userId
        map["messageIds"] = message.messageId.toString()
        NetRequest.postRequest("https://app.service.example/godfather/headmaster/app/usermessage/ios/read", map, object : GSJsonCallback<Any>() {
            // Only success posts the event; failures fall to GSJsonCallback's own onError, since
            // it is not overridden here.
            override fun onSuccess(body: Any, fromCache: Boolean) {
                EventBus.getDefault().post(UpdateEventBean(5))
            }

        })
    }

}
