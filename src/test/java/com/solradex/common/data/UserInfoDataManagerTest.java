package com.solradex.common.data;

import android.content.Context;

import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UserInfoDataManagerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppContext.init(context);
    }

    /** Logged in = the saved user has uid > 0, and the isLogin flag SystemHelper reads says the same. */
    @Test
    public void loginStateFollowsTheSavedUser() {
        assertEquals(0, UserInfoDataManager.getUserInfo().uid);
        assertEquals(false, SPUtil.get(context, "isLogin", false));

        UserInfo user = new UserInfo();
        user.uid = 2;
        user.nickname = "晚风";
        UserInfoDataManager.saveUserInfo(user);
        assertEquals("晚风", UserInfoDataManager.getUserInfo().nickname);
        assertEquals(true, SPUtil.get(context, "isLogin", false));

        // logging out saves an empty user (HomePageActivity)
        UserInfoDataManager.saveUserInfo(new UserInfo());
        assertEquals(0, UserInfoDataManager.getUserInfo().uid);
        assertEquals(false, SPUtil.get(context, "isLogin", false));
    }

    @Test
    public void otherUsersAreCachedByUid() {
        assertNull(UserInfoDataManager.getUserPageInfo(3));
        UserInfo other = new UserInfo();
        other.uid = 3;
        other.nickname = "小满";
        UserInfoDataManager.saveUserPageInfo(other);
        assertEquals("小满", UserInfoDataManager.getUserPageInfo(3).nickname);
        assertNull(UserInfoDataManager.getUserPageInfo(2));
    }
}
