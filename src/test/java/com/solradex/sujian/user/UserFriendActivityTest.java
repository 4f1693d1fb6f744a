/*
 * Checks the screen that lists a user's follows and fans. It opens it for user 3 on the fans tab,
 * then waits until both tabs have loaded from the local server. It then checks the row counts and
 * that tapping a fan starts that fan's user page. The helpers reach each tab's RecyclerView
 * through the pager's UserPageAdapter fragments.
 */
package com.solradex.sujian.user;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.sujian.R;
import com.solradex.sujian.adapter.UserPageAdapter;
import com.solradex.sujian.model.FriendBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.solradex.sujian.user.UserPageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserFriendActivityTest {

    /**
     * Reads the list behind tab `page` straight from its BaseQuickAdapter data. The result is what
     * the adapter holds, not what is laid out on screen.
     */
    static List<FriendBean> rows(ViewPager pager, int page) {
        return ((BaseQuickAdapter) list(pager, page).getAdapter()).getData();
    }

    /**
     * Fetches the fragment for `page` from the pager adapter and looks up its recyclerview. This
     * only works once that fragment has a view, so callers wait until the pager has both children.
     */
    static RecyclerView list(ViewPager pager, int page) {
        return (RecyclerView) ((UserPageAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.recyclerview);
    }

    /** A user's fans (type 1) and follows (type 0) on two tabs; a row opens that user's page. */
    @Test
    public void fansAndFollowsOfAUser() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        LocalServer.signIn("seed-openid-2");
        // Type 1 asks for the fans tab. The tab check below confirms that index 1 is labelled 粉丝,
        // so tab 0 holds the follows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserFriendActivity.class).putExtra("userid", 3).putExtra("type", 1);
        UserFriendActivity activity = Robolectric.buildActivity(UserFriendActivity.class, intent).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        // The extra type 1 becomes the selected page index, which is why the current item is 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("粉丝", ((TabLayout) activity.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());
        // 小满 (3) is followed by 晚风 (2) and follows 微语小编 (1) and 晚风 (2)
        waitFor(() -> pager.getChildCount() == 2 && rows(pager, 0).size() == 2 && rows(pager, 1).size() == 1);
        // Tab 1 has a single fan, 晚风, who is uid 2.
        assertEquals("晚风", rows(pager, 1).get(0).nickname);
        // This repeats the wait's condition as an assertion, because waitFor returns without
        // failing when it runs out of tries.
        assertEquals(2, rows(pager, 0).size());

        // The view holder at position 0 exists only because the list was laid out during the wait.
        list(pager, 1).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserPageActivity.class.getName(), page.getComponent().getClassName());
        // Tapping the fan row passes that fan's uid (2) as userid to UserPageActivity.
        assertEquals(2, page.getIntExtra("userid", 0));
    }
}
