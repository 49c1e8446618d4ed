/*
 * Orders GSFile objects by comparing their path strings and hashes a File from its path string.
 */
package com.solvadex.utils.localres.res

import java.io.File

/**
 * 默认unix的文件系统
 */
class GSUnixFileSystem : GSFileSystem() {
    override fun compare(f1: GSFile, f2: GSFile): Int {
        // Compares raw path text, so "a/b" and "a/./b" order as different paths.
        return f1.getPath().compareTo(f2.getPath())
    }

    override fun hashCode(f: File): Int {
        return f.path.hashCode() xor 1234321
    }
}
