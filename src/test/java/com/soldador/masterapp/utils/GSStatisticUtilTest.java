/*
 * Checks page logging through GSStatisticUtil. Two calls for the same page add one entry, and a
 * new page's entry names the page before it and carries its extra argument.
 */
package com.soldador.masterapp.utils;

import static org.junit.Assert.assertEquals;

import com.dalnora.log.GSLog;
import com.dalnora.log.GSLogUtil;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Page logs go through GSLogUtil, each naming the page before it; a repeated page is logged once. */
@RunWith(RobolectricTestRunner.class)
public class GSStatisticUtilTest {

    @Test
    public void pageLogsChainThePreviousPageAndDropRepeats() {
        // Counted relative to what GSLogUtil already holds, so earlier logs do not upset the
        // check.
        int before = GSLogUtil.getPageLogs().size();
        GSStatisticUtil.collectPageLog("page_a");
        GSStatisticUtil.collectPageLog("page_a");
        GSStatisticUtil.collectPageLog("page_b", "x");
        List<GSLog> logs = GSLogUtil.getPageLogs();
        // Two entries, not three: the second page_a call is dropped as a repeat.
        assertEquals(before + 2, logs.size());
        GSLog last = logs.get(logs.size() - 1);
        // pad is the page just logged, rpad the one before it, and pp1 the extra argument given to
        // collectPageLog.
        assertEquals("page_b", last.getContent().get("pad"));
        assertEquals("page_a", last.getContent().get("rpad"));
        assertEquals("x", last.getContent().get("pp1"));
    }
}
