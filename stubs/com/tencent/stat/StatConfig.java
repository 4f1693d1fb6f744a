// Stand-in for Tencent MTA (com.tencent.stat): its settings, of which only the report length is read.
package com.tencent.stat;

public class StatConfig {
    private static final int maxReportEventLength = 4096;

    /** The longest text, in chars, an event reports when the caller gives no limit. */
    public static int getMaxReportEventLength() {
        return maxReportEventLength;
    }
}
