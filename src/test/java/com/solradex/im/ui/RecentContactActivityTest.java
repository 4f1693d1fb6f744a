/*
 * Seeds one recent contact for user 31 in the local store and opens RecentContactActivity with
 * that user as JSON in its intent. It then checks the name and last message shown in the first
 * row. A click on the row's llMain layout must start ImListActivity with the contact as the touser
 * extra and the signed-in user as the user extra, both as JSON.
 */
package com.solradex.im.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.im.R;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.RecentContactInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Recent contacts of the signed-in user from the local store; a contact opens the chat with that user. */
@RunWith(RobolectricTestRunner.class)
public class RecentContactActivityTest {

    @Test
    public void aContactOpensTheChat() {
        AppContext.init(RuntimeEnvironment.getApplication());
        UserInfo me = new UserInfo();
        me.uid = 31;
        me.nickname = "晚风";
        // The user is saved through UserInfoDataManager as well as passed in the intent.
        UserInfoDataManager.saveUserInfo(me);
        RecentContactInfo info = new RecentContactInfo();
        info.uid = 32;
        info.name = "小满";
        info.avatar = "seed/avatar3.png";
        info.msg = "明天见";
        info.createtime = "2024-05-01 10:00:00";
        // The owner uid is 31, the same uid the screen opens for, so its list query finds this
        // row.
        DaoManager.getInstance().addRecentContact(info, me.uid);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecentContactActivity.class);
        intent.putExtra("user", new Gson().toJson(me));
        RecentContactActivity activity = Robolectric.buildActivity(RecentContactActivity.class, intent).setup().get();
        // After setup the list has been laid out, so a view holder exists for position 0.
        View row = ((RecyclerView) activity.findViewById(R.id.recyclerview)).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("小满", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
        assertEquals("明天见", ((TextView) row.findViewById(R.id.tvContent)).getText().toString());

        // The click goes to llMain, not to the root view of the row.
        row.findViewById(R.id.llMain).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImListActivity.class.getName(), next.getComponent().getClassName());
        // The contact's uid becomes the chat partner's uid.
        assertEquals(32, new Gson().fromJson(next.getStringExtra("touser"), UserInfo.class).uid);
        assertEquals(31, new Gson().fromJson(next.getStringExtra("user"), UserInfo.class).uid);
    }
}
