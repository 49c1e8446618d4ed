/*
 * Hosts NewSchoolFragment for a list of school tasks. start() sends the list, a title and two
 * progress numbers under the keys the injector reads into the fields. onCreate passes them to the
 * fragment with a type chosen from the title, and onStart shows the title in the toolbar.
 */
package com.soldador.masterapp.ui.school

import android.content.Context
import android.os.Bundle
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.blankj.utilcode.util.ObjectUtils
import com.soldador.masterapp.R
import com.soldador.masterapp.base.BaseActivity
import com.soldador.schoolmaster.bean.SchoolTaskList
import com.soldador.schoolmaster.ui.school.NewSchoolFragment

@Route(path = "/schoolMaster/newSchool")
class NewSchoolActivity (private val layout: Int = R.layout.activity_new_school): BaseActivity() {
    @JvmField
    var max: Int = 0

    @JvmField
    var nowProgress: Int = 0

    @JvmField
    var dates: ArrayList<SchoolTaskList.TsmBean> = ArrayList()

    @JvmField
    var tittle: String? = ""


    companion object {
        /**
         * Returns without navigating when dates is null or empty. A null max or progress is sent
         * as 0.
         */
        fun start(context: Context, dates: ArrayList<SchoolTaskList.TsmBean>?, tittle:String?, max: Int?, progress: Int?) {
            if(ObjectUtils.isEmpty(dates)){
                return
            }
            com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/schoolMaster/newSchool")
                    .withString("tittle", tittle)
                    .withInt("max", max ?:0)
                    .withInt("nowProgress", progress ?:0)
                    .withSerializable("dates", dates)
                    .navigation(context)
        }
    }

    override fun getPageId(): String {
        // Only the exact 新校进阶 title gives XZD_262; any other title, null included, gives XZD_261.
        return if(tittle =="新校进阶") "XZD_262" else "XZD_261";
    }

    override fun getLayout(): Int {
        return layout
    }

    override fun initView() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Uses the same title test as getPageId: 1 for that title, 2 otherwise.
        var type = if(tittle =="新校进阶") 1 else 2 ;
        // The fragment is added only on a fresh start, so a recreated activity does not put a
        // second fragment over the restored one.
        if (savedInstanceState == null) supportFragmentManager.beginTransaction().add(com.soldador.rn.R.id.fl_container, NewSchoolFragment.newInstance(dates,type,nowProgress,max)).commit()
    }

    override fun onStart() {
        super.onStart()
        findViewById<TextView>(R.id.toolbar_title).text =tittle
    }
}
