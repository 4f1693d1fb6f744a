/*
 * Robolectric tests of how StatErrorEvent writes itself into JSON. Each test builds an event, lets
 * the json helper fill a fresh JSONObject through a(), and reads the "ea" code and "er" text back.
 * One test checks a thrown error's trace and its own frames; the other checks how the "er" text is
 * cut to a length.
 */
package com.tencent.stat.a;

import android.content.Context;

import com.tencent.stat.StatConfig;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StatErrorEventTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Fails the test unless a() reports true, so every assertion below reads a JSONObject that a()
     * has filled.
     */
    private static JSONObject json(StatErrorEvent event) throws Exception {
        JSONObject json = new JSONObject();
        assertTrue(event.a(json));
        return json;
    }

    @Test
    public void reportsAThrownErrorWithItsCauseAndCode() throws Exception {
        JSONObject json = json(new StatErrorEvent(context, 1, 7, new IllegalStateException("磁盘已满")));

        assertEquals(7, json.getInt("ea"));
        String trace = json.getString("er");
        assertTrue(trace.contains("Caused by: java.lang.IllegalStateException: 磁盘已满"));
        // Only the part before the first "Caused by" is counted, so frames of the given exception
        // itself are not limited. Splitting on newline-tab-"at" gives one piece more than there
        // are frames: 101 pieces still passes as 100 frames.
        String ownFrames = trace.substring(0, trace.indexOf("Caused by"));
        assertTrue(ownFrames.split("\n\tat ").length - 1 <= 100);
    }

    @Test
    public void cutsTheTextAtTheGivenOrConfiguredLength() throws Exception {
        assertEquals("abc", json(new StatErrorEvent(context, 1, "abcdef", 2, 3)).getString("er"));

        StringBuilder longText = new StringBuilder();
        // Appends two characters at a time until the text is longer than the configured maximum,
        // so the 0-length event below has to cut it.
        while (longText.length() <= StatConfig.getMaxReportEventLength()) {
            longText.append("错误");
        }
        JSONObject json = json(new StatErrorEvent(context, 1, longText.toString(), 2, 0));
        assertEquals(StatConfig.getMaxReportEventLength(), json.getString("er").length());
    }
}
