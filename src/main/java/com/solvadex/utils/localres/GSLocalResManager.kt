/*
 * A GSLocalizationManager whose read always returns null without calling the listener, and whose
 * delete always returns false.
 */
package com.solvadex.utils.localres

import com.solvadex.utils.localres.res.GSFile
import com.solvadex.utils.localres.res.GSReadFileListener

/**
 * 用来获取项目中的res文件
 */
class GSLocalResManager : GSLocalizationManager() {
    override fun read(filePath: String, listener: GSReadFileListener?): GSFile? {
        return null
    }

    override fun delete(filePath: String): Boolean {
        return false
    }
}
