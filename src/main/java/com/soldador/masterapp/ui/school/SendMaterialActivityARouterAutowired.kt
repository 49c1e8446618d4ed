/*
 * Copies intent extras into SendMaterialActivity's @Autowired fields, and has to run before
 * onCreate reads them. For the non-null String fields and parentId, a missing extra keeps the
 * current value, so "" or 0 stays. activityTitle, fileId, folderIds and folders are assigned
 * directly and become null when the extra is absent.
 */
package com.soldador.masterapp.ui.school

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.soldador.masterapp.bean.ActivityInfoBean

class `SendMaterialActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // Any target other than SendMaterialActivity makes this cast throw ClassCastException.
        val substitute = target as SendMaterialActivity
        substitute.activityId = substitute.intent.getStringExtra("activityId") ?: substitute.activityId
        substitute.filePath = substitute.intent.getStringExtra("filePath") ?: substitute.filePath
        substitute.activityTitle = substitute.intent.getStringExtra("activityTitle")
        substitute.fileName = substitute.intent.getStringExtra("fileName") ?: substitute.fileName
        substitute.type = substitute.intent.getStringExtra("type") ?: substitute.type
        substitute.superName = substitute.intent.getStringExtra("superName") ?: substitute.superName
        substitute.parentId = substitute.intent.getIntExtra("parentId", substitute.parentId)
        substitute.fileId = substitute.intent.getStringExtra("fileId")
        substitute.folderIds = substitute.intent.getStringExtra("folderIds")
        // An unchecked cast: the element type is not verified, so it relies on the list stored by
        // withSerializable in start.
        substitute.folders = substitute.intent.getSerializableExtra("folders") as ArrayList<ActivityInfoBean.FolderListBean>?
        substitute.value = substitute.intent.getStringExtra("value") ?: substitute.value
    }
}
