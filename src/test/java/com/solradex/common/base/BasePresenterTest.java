package com.solradex.common.base;

import android.os.Looper;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.im.presenter.UserInfoView;
import com.solradex.im.presenter.UserPagePresenter;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.favword.FavWordPresenter;
import com.solradex.sujian.mvp.favword.FavWordView;
import com.solradex.sujian.mvp.sub.SubPresenter;
import com.solradex.sujian.mvp.sub.SubView;
import com.solradex.sujian.mvp.wenku.WenkuView;
import com.solradex.sujian.mvp.wenku.WordPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The response envelope through the presenters of the app, against the local server: status 1 reaches
 * onSuccess, 0 the failure callbacks (with its data when there is some), -1 posts TokenExpireEvent; onFinish
 * always comes last. Both the retrofit Call and the rx Observable forms.
 */
@RunWith(RobolectricTestRunner.class)
public class BasePresenterTest {

    /** A screen as the presenters see it: records the calls in order. */
    public static class Screen implements WenkuView<WordBean>, SubView<WordBean>, FavWordView, UserInfoView {
        final List<String> calls = new ArrayList<>();
        List<WordBean> words;
        WordBean word;
        UserInfo user;
        String msg;

        public void showData(List<WordBean> data) {
            words = data;
            calls.add("showData");
        }

        public void showData(WordBean wordBean) {
            word = wordBean;
            calls.add("showData");
        }

        public void showWordBean(WordBean wordBean) {
        }

        public void showFailData(WordBean model, String msg) {
            word = model;
            this.msg = msg;
            calls.add("showFailData");
        }

        public void showUserInfo(UserInfo info) {
            user = info;
            calls.add("showUserInfo");
        }

        public void followSuccess(String info) {
        }

        public void favSuccess(String msg) {
        }

        public void delSuccess(String msg) {
        }

        public void followFail(String info) {
        }

        public void showLoading(String msg) {
        }

        public void hideLoading() {
            calls.add("hideLoading");
        }

        public void getDataFail(String msg) {
            this.msg = msg;
            calls.add("getDataFail");
        }

        /** Runs the main looper until `count` calls have arrived. */
        void await(int count) throws InterruptedException {
            for (int i = 0; i < 500 && calls.size() < count; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
        }
    }

    public static class TokenWatcher {
        int expired;

        public void onEvent(BaseEvent.TokenExpireEvent event) {
            expired++;
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
    }

    @After
    public void tearDown() {
        CommonValue.USER_TOKEN = "";
    }

    @Test
    public void successReachesTheViewThenFinishes() throws Exception {
        new WordPresenter(screen).loadData(1, "words");
        screen.await(2);
        assertEquals(Arrays.asList("showData", "hideLoading"), screen.calls);
        assertFalse(screen.words.isEmpty());
    }

    @Test
    public void failureHandsOnTheDataItCarries() throws Exception {
        UserInfo me = new UserInfo();
        me.uid = 2;
        UserInfoDataManager.saveUserInfo(me);
        WordBean word = new WordBean();
        word.content = "山不过来，我就过去。";
        new SubPresenter(screen).addWord(word);
        screen.await(2);
        assertEquals(Arrays.asList("showFailData", "hideLoading"), screen.calls);
        assertEquals("这句话已经有人发过了", screen.msg);
        assertEquals(word.content, screen.word.content);
    }

    @Test
    public void failureWithoutItsOwnHandlerGoesToOnFailureMsg() throws Exception {
        UserInfoDataManager.saveUserInfo(new UserInfo());
        new FavWordPresenter(screen).favWord(1, 2, 0);
        screen.await(2);
        assertEquals(Arrays.asList("getDataFail", "hideLoading"), screen.calls);
        assertEquals("请先登录", screen.msg);
    }

    @Test
    public void unknownTokenPostsTokenExpired() throws Exception {
        TokenWatcher watcher = new TokenWatcher();
        EventBus.getDefault().register(watcher);
        CommonValue.USER_TOKEN = "a-token-the-server-never-gave";
        try {
            new WordPresenter(screen).loadData(1, "words");
            screen.await(2);
        } finally {
            EventBus.getDefault().unregister(watcher);
        }
        assertEquals(1, watcher.expired);
        assertEquals(Arrays.asList("getDataFail", "hideLoading"), screen.calls);
    }

    @Test
    public void unreachableServerIsAFailure() throws Exception {
        String url = BaseCommonValue.API_SERVER_URL;
        BaseCommonValue.API_SERVER_URL = "http://localhost:9/";
        try {
            new WordPresenter(screen).loadData(1, "words");
            screen.await(2);
        } finally {
            BaseCommonValue.API_SERVER_URL = url;
        }
        assertEquals(Arrays.asList("getDataFail", "hideLoading"), screen.calls);
    }

    @Test
    public void observableCallsGoThroughTheSameEnvelope() throws Exception {
        new UserPagePresenter(screen).getUserInfo(2);
        screen.await(1);
        assertEquals("晚风", screen.user.nickname);

        CommonValue.USER_TOKEN = "a-token-the-server-never-gave";
        new UserPagePresenter(screen).getUserInfo(2);
        screen.await(2);
        assertEquals(Arrays.asList("showUserInfo", "getDataFail"), screen.calls);
    }
}
