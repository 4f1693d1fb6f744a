package com.solradex.sujian.word;


import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.WordBean;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.solradex.sujian.user.UserPageActivityTest.api;
import static com.solradex.sujian.user.UserPageActivityTest.rows;
import static com.solradex.sujian.user.UserPageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WeekHotWordActivityTest {

    @Before
    public void signIn() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        LocalServer.signIn("seed-openid-3");
    }

    /** 本周最热 shows the server's weekly list; opened again within two minutes it shows the kept copy without asking. */
    @Test
    public void weekHotListAndItsTwoMinuteCache() throws Exception {
        final List<WordBean> hot = api().getWeekHotWordList(3, 1).execute().body().data;
        final WeekHotWordActivity first = Robolectric.buildActivity(WeekHotWordActivity.class).setup().get();
        waitFor(() -> rows(first, WordBean.class).size() == hot.size());
        assertEquals(hot.get(0).content, rows(first, WordBean.class).get(0).content);

        // a new like would reorder the list, but the copy is fresh: the second screen shows it at once
        api().favWord(3, hot.get(hot.size() - 1).id, 0, 0).execute();
        WeekHotWordActivity second = Robolectric.buildActivity(WeekHotWordActivity.class).setup().get();
        assertEquals(hot.get(0).content, rows(second, WordBean.class).get(0).content);
        assertEquals(hot.size(), rows(second, WordBean.class).size());
    }

    /** The kept copy is old: the screen refreshes, and a word deleted then leaves the new copy less that word. */
    @Test
    public void aWordDeletedAfterARefreshLeavesTheNewCopy() throws Exception {
        String key = "getWeekHotWordList_3";
        final List<WordBean> hot = api().getWeekHotWordList(3, 1).execute().body().data;
        LocalDataManager.saveWordList(RuntimeEnvironment.getApplication(), key, hot.subList(0, 1));
        SPUtil.put(RuntimeEnvironment.getApplication(), key + "time", 0L);
        final WeekHotWordActivity activity = Robolectric.buildActivity(WeekHotWordActivity.class).setup().get();
        waitFor(() -> rows(activity, WordBean.class).size() == hot.size());
        EventBus.getDefault().post(new Event.DelWordEvent(hot.get(0)));
        assertEquals(hot.size() - 1, LocalDataManager.getWordList(RuntimeEnvironment.getApplication(), key).size());
    }
}
