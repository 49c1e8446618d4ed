package com.dalnora.builder

import java.io.Serializable

/**
 * One tracking point of DataTrackBean: a page (keyId and pageId of the page) or a click (keyId of
 * the click, pageId of the page it belongs to), with the names the BI viewer shows.
 */
class DataTrackList : Serializable {
    var keyId: String? = null
    var pageId: String? = null
    var keyName: String? = null
    var pageName: String? = null
}
