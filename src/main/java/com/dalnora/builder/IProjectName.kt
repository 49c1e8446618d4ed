/*
 * Lets the caller supply the current project name on demand, which may be null.
 */
package com.dalnora.builder

interface IProjectName {

    /**
     *  获取当前的项目名称
     */
    fun projectName(): String?
}
