/*
 * Pairs a time label with a nullable list of training items.
 */
package com.soldador.masterapp.bean

class TrainListBean {
    var time: String = ""
    var courseList:ArrayList<TrainItemBean>?=null

}
