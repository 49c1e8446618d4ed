/*
 * Holds playback duration and position as floats; playSpeed is fixed at 1.
 */
package com.soldador.masterapp.bean

class LiveDurationBean {
    var duration = 0f
    var currentTime = 0f
    var status: String = ""
    var parentId = 0
    var activityId = 0
    var videoType: String = ""
    val playSpeed = 1
    var contentType = 2
}
