/*
 * Names the JS bundle files used by the web pages. getIntactUrl returns its argument unchanged, so
 * the two page constants equal their literal bundle names.
 */
package com.soldador.masterapp.mananger;

import com.soldador.masterapp.utils.weex.FileUtilsWrapper;
import com.solvadex.base.GSBaseApplication;

public class ConstantsH5 {
    private ConstantsH5() {
    }

    public static String getIntactUrl(String url) {
        return url;
    }

    static String comUrl = "/vendor.web.js";
    public static final String description = "description.web.js";
    public static final String message_detail = "messagedetail.web.js";
    /**
     * Keeps only the text after the last slash, so "/vendor.web.js" becomes "vendor.web.js", and
     * resolves its save path once, when the class loads.
     */
    public static final String commonFilePath = FileUtilsWrapper.getJsBundleSaveFilePath(GSBaseApplication.getApplication(), comUrl.substring(comUrl.lastIndexOf("/") + 1));
    public static final String SCHOOLMASTER_TASKDETAILS = getIntactUrl("taskdetails.web.js");
    public static final String SCHOOLMASTER_COURSEDETAIL = getIntactUrl("ssclassdetail.web.js");//课程详情页
}
