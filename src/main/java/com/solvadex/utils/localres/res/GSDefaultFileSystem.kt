/*
 * getFileSystem returns a new GSUnixFileSystem on each call; GSFile takes its comparer from here.
 */
package com.solvadex.utils.localres.res

class GSDefaultFileSystem {

    companion object{

        fun getFileSystem(): GSFileSystem {

            return GSUnixFileSystem()
        }
    }

}
