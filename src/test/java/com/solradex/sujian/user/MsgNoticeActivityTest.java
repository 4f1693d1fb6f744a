/*
 * Loads seed user 2's system notices, checks that the first row is the newest seed notice, and
 * follows its tap into the in-app browser. The notice's URL is checked for the local server and
 * the notice path. The same intent is then used to build BrowserActivity, whose WebView must have
 * loaded that URL.
 */
package com.solradex.sujian.user;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BrowserActivity;
import com.solradex.sujian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** System notices come from the server, newest first; a notice opens its page in the in-app browser. */
@RunWith(RobolectricTestRunner.class)
public class MsgNoticeActivityTest {

    @Test
    public void aNoticeOpensItsPage() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        LocalServer.signIn("seed-openid-2");
        MsgNoticeActivity activity = Robolectric.buildActivity(MsgNoticeActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        // Waits, for up to 100 rounds of 50 ms, until a second row is bound, meaning the server's
        // list has arrived and has at least two notices.
        for (int i = 0; i < 100 && list.findViewHolderForAdapterPosition(1) == null; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
        // Position 0 is the newest notice, so this checks the order too.
        assertEquals("句集功能上线", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvTitle)).getText().toString());

        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llMain).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        String url = next.getStringExtra("url");
        assertTrue(url, url.startsWith("http://localhost:") && url.contains("/notice/"));
        // Robolectric only records the start, so the browser is built from the recorded intent to
        // check what it loads.
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, next).setup().get();
        assertEquals(url, shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
