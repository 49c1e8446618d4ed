package com.solvadex.utils.localres.res

import java.io.File
import java.io.Serializable

class GSFile(pathName: String) : Serializable, Comparable<GSFile> {

    private var filePath: String = pathName
    private val fs: GSFileSystem = GSDefaultFileSystem.getFileSystem()
    private val file: File = File(filePath)

    fun getPath() = filePath

    override fun compareTo(pathname: GSFile): Int {
        return fs.compare(this, pathname)
    }

    /**
     * Deletes the file or directory denoted by this file.  If this file denotes
     * a directory, then the directory must be empty in order to be deleted.
     */
    fun delete(): Boolean {
        return file.delete()
    }

    /**
     * Tests whether the file denoted by this abstract pathname exists.
     */
    fun exists(): Boolean {
        return file.exists()
    }
}
