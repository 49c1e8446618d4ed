/*
 * Strategy that orders GSFile objects and hashes File objects; GSUnixFileSystem implements it.
 */
package com.solvadex.utils.localres.res

import java.io.File

abstract class GSFileSystem {

    abstract fun compare(f1: GSFile, f2: GSFile): Int

    abstract fun hashCode(f: File): Int

}
