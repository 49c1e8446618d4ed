/*
 * Contract for resolving a path to a GSFile, optionally reporting through a listener, and for
 * deleting it.
 */
package com.solvadex.utils.localres

import com.solvadex.utils.localres.res.GSFile
import com.solvadex.utils.localres.res.GSReadFileListener

abstract class GSLocalizationManager{

    abstract fun read(filePath: String, listener: GSReadFileListener?): GSFile?

    abstract fun delete(filePath: String): Boolean
}
