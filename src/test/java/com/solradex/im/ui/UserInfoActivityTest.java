/*
 * Opens UserInfoActivity with a UserInfo built from a birthday and reads the computed rows back
 * from its list adapter. It then calls showUserInfo with other birthdays to check the age on the
 * birthday itself and one day before it, and the first days of star signs. Birthdays are built
 * relative to today, so the age checks do not depend on the day the test runs.
 */
package com.solradex.im.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.im.R;
import com.solradex.im.model.TitleContentInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;

/** The chat partner's profile shows an age and a star sign worked out from the birthday. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {

    /**
     * Shifts today by daysLater days and then back by years years. For example, years 20 and
     * daysLater 1 give tomorrow's date 20 years ago, a birthday not yet reached this year.
     */
    private static String birthdayYearsAgo(int years, int daysLater) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, daysLater);
        c.add(Calendar.YEAR, -years);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(c.getTime());
    }

    private static UserInfo user(String birthday) {
        UserInfo info = new UserInfo();
        info.nickname = "晚风";
        info.birthday = birthday;
        return info;
    }

    /**
     * Returns the content of the first row whose title matches, or null when no row has that
     * title, which then fails the assertion.
     */
    private static String row(UserInfoActivity activity, String title) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        for (TitleContentInfo item : (List<TitleContentInfo>) ((BaseQuickAdapter) list.getAdapter()).getData()) {
            if (item.title.equals(title)) {
                return item.content;
            }
        }
        return null;
    }

    @Test
    public void ageAndStarSignComeFromTheBirthday() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        // The user is passed as a Serializable extra under the key userInfo.
        intent.putExtra("userInfo", user(birthdayYearsAgo(20, 0)));
        UserInfoActivity activity = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // the 20th birthday is today: 20
        assertEquals("20", row(activity, "年龄"));

        // the 20th birthday is tomorrow: still 19
        activity.showUserInfo(user(birthdayYearsAgo(20, 1)));
        assertEquals("19", row(activity, "年龄"));

        // a sign starts on its first day: 3月21日 is 白羊座, the day before 双鱼座; 12月22日 begins 摩羯座 again
        activity.showUserInfo(user("1995-03-20"));
        assertEquals("双鱼座", row(activity, "星座"));
        activity.showUserInfo(user("1995-03-21"));
        assertEquals("白羊座", row(activity, "星座"));
        activity.showUserInfo(user("1995-12-22"));
        assertEquals("摩羯座", row(activity, "星座"));
    }
}
