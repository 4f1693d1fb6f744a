package com.solradex.sujian.user;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.sujian.R;
import com.solradex.sujian.model.WordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.solradex.sujian.user.UserPageActivityTest.api;
import static com.solradex.sujian.user.UserPageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReadWordActivityTest {

    static List<WordBean> rows(ReadWordActivity activity) {
        return ((BaseQuickAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerview)).getAdapter()).getData();
    }

    /** 浏览记录: the words I read, last read first. */
    @Test
    public void readingHistory() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        LocalServer.signIn("seed-openid-3");
        api().addReadRecord(3, 5).execute();
        api().addReadRecord(3, 7).execute();
        final ReadWordActivity activity = Robolectric.buildActivity(ReadWordActivity.class).setup().get();
        waitFor(() -> rows(activity).size() >= 2);
        assertEquals(7, rows(activity).get(0).id);
        assertEquals(5, rows(activity).get(1).id);
    }
}
