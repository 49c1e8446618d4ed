/*
 * Shows a title and body text, passed as route extras, on a white card with rounded corners. start
 * writes the three strings into the route, and the generated injector copies them into the
 * @JvmField fields before initView reads them. getPageId reports pageBuriedPointId.
 */
package com.soldador.masterapp.ui.mine

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.blankj.utilcode.util.ConvertUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.masterapp.utils.DrawableUtil

@Route(path = "/schoolMaster/question")
class QuestionActivity(private var layout: Int = R.layout.activity_question) : BaseActivity() {

    companion object {
        fun start(context: Context, tittle: String?, content: String?, pageBuriedPointId: String?) {
            ARouter.getInstance().build("/schoolMaster/question")
                    .withString("tittle", tittle)
                    .withString("pageBuriedPointId", pageBuriedPointId)
                    .withString("content", content)
                    .navigation(context)
        }
    }

    @JvmField
    var tittle: String? = null

    @JvmField
    var pageBuriedPointId: String? = null

    @JvmField
    var content: String? = null

    override fun getLayout(): Int {
        return layout
    }

    fun setLayout(layout: Int) {
        this.layout = layout
    }

    override fun getPageId(): String? {
        return pageBuriedPointId
    }

    override fun initView() {
        findViewById<LinearLayout>(R.id.ll_container).background = DrawableUtil.createShape(Color.parseColor("#ffffff"), ConvertUtils.dp2px(8f))
        // The texts are set in a posted runnable on the title view, not immediately. The leading
        // spaces indent the body; a null content shows only the spaces.
        findViewById<TextView>(R.id.tv_tittle).post {
            findViewById<TextView>(R.id.tv_tittle).text = tittle
            findViewById<TextView>(R.id.tv_content).text = "      ${content.orEmpty()}"
        }
    }
}
