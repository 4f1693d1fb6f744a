package com.solradex.sujian.data;

import android.content.Context;
import android.os.Looper;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BasePresenterTest;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.wenku.WordPresenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LocalDataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContext.init(context);
        LocalServer.point();
    }

    /** A first page from the server is kept under the key, with its time in seconds under key + "time". */
    @Test
    public void firstPageIsCachedWithItsTime() throws Exception {
        final List<WordBean>[] shown = new List[1];
        new WordPresenter(new BasePresenterTest.Screen() {
            @Override
            public void showData(List<WordBean> data) {
                shown[0] = data;
            }
        }).loadData(1, "getWordList_0");
        for (int i = 0; i < 500 && shown[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        List<WordBean> cached = LocalDataManager.getWordList(context, "getWordList_0");
        assertEquals(shown[0].size(), cached.size());
        assertEquals(shown[0].get(0).content, cached.get(0).content);
        long saved = (long) SPUtil.get(context, "getWordList_0time", 0L);
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - saved) < 60);
    }

    /** Lists read back empty, never null, when nothing or something unreadable is stored; single beans read null. */
    @Test
    public void missingOrBrokenCacheReadsEmpty() {
        SPUtil.put(context, "broken", "{not json");
        assertEquals(0, LocalDataManager.getWordList(context, "nothing").size());
        assertEquals(0, LocalDataManager.getUserAblumList(context, "broken").size());
        assertNull(LocalDataManager.getTagBean(context, "nothing"));
        assertNull(LocalDataManager.getFindBanner(context));
    }
}
