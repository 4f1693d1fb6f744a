/*
 * Checks the date label on recent chat rows. It feeds MsgRecentAdapter three chats, dated now, 24
 * hours ago and in 2001, lays them out in a RecyclerView and reads each row's tvDate. chat builds
 * each entry with createtime written as yyyy-MM-dd HH:mm:ss text in the China locale.
 */
package com.solradex.sujian.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solradex.common.AppContext;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.sujian.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The recent chats list dates each chat: today's by the time, yesterday's as 昨天, an older year's by its date. */
@RunWith(RobolectricTestRunner.class)
public class MsgRecentAdapterTest {

    private static RecentContactInfo chat(Date time) {
        RecentContactInfo info = new RecentContactInfo();
        info.msg = "你好";
        info.createtime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(time);
        return info;
    }

    @Test
    public void chatsAreDatedByDay() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        Date now = new Date();
        List<RecentContactInfo> list = new ArrayList<>();
        list.add(chat(now));
        // 24 * 3600 stays an int, 86400; multiplying by 1000L makes the product a long, 86,400,000
        // ms, which is exactly one day earlier.
        list.add(chat(new Date(now.getTime() - 24 * 3600 * 1000L)));
        list.add(chat(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).parse("2001-02-03 04:05")));
        RecyclerView recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new MsgRecentAdapter(list));
        activity.setContentView(recyclerView);
        // Idling the main looper lets the RecyclerView measure and lay out, so view holders exist
        // for positions 0 to 2 before date reads them.
        shadowOf(getMainLooper()).idle();

        assertEquals(new SimpleDateFormat("HH:mm", Locale.CHINA).format(now), date(recyclerView, 0));
        assertEquals("昨天", date(recyclerView, 1));
        assertEquals("2001-02-03", date(recyclerView, 2));
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that was not laid out, so this
     * throws if a row falls outside the screen. All three rows must fit.
     */
    private static String date(RecyclerView recyclerView, int position) {
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvDate)).getText().toString();
    }
}
