package com.solradex.im.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solradex.im.R;
import com.solradex.im.model.ChatMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The chat list of ImListActivity: each message on its side, one time line per minute. */
@RunWith(RobolectricTestRunner.class)
public class MsgAdapterTest {

    private static ChatMsg msg(String text, int isMe, String createtime) {
        ChatMsg msg = new ChatMsg();
        msg.msg = text;
        msg.isMe = isMe;
        msg.createtime = createtime;
        msg.userhead = "avatar.png";
        return msg;
    }

    @Test
    public void messagesTakeTheirSideAndShareTheTimeLineWithinAMinute() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<ChatMsg> messages = new ArrayList<>();
        messages.add(msg("你好", MsgAdapter.LEFT, "2024-05-01 10:00:05"));
        messages.add(msg("在吗", MsgAdapter.RIGHT, "2024-05-01 10:00:40"));
        messages.add(msg("再见", MsgAdapter.LEFT, "2024-05-01 10:05:00"));
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new MsgAdapter(activity, messages, 7, new RelativeLayout(activity)));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);

        assertEquals(3, list.getChildCount());
        String[] texts = {"你好", "在吗", "再见"};
        // the right-hand layout puts the text before the avatar
        int[] textIndex = {1, 0, 1};
        int[] timeLine = {View.VISIBLE, View.GONE, View.VISIBLE};
        for (int k = 0; k < 3; k++) {
            View row = list.getChildAt(k);
            TextView tvContent = (TextView) row.findViewById(R.id.tvContent);
            assertEquals(texts[k], tvContent.getText().toString());
            assertEquals(textIndex[k], ((ViewGroup) tvContent.getParent()).indexOfChild(tvContent));
            assertEquals(timeLine[k], row.findViewById(R.id.llChatTime).getVisibility());
        }
        assertEquals("2024-05-01 10:05", ((TextView) list.getChildAt(2).findViewById(R.id.tvTime)).getText().toString());
    }
}
