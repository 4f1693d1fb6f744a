/*
 * Runs one search through SearchActivity against the local server and checks each of its four
 * ViewPager tabs. page and rows reach through the pager's UserPageAdapter to a tab's fragment view
 * and to its list adapter's data. With those, the test polls result counts using waitFor, imported
 * from UserPageActivityTest.
 */
package com.solradex.sujian;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.sujian.adapter.UserPageAdapter;
import com.solradex.sujian.model.FriendBean;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.solradex.sujian.user.UserPageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    static View page(ViewPager pager, int i) {
        // Assumes the pager's adapter is a UserPageAdapter and returns the i-th fragment's view.
        return ((UserPageAdapter) pager.getAdapter()).getItem(i).getView();
    }

    static List rows(ViewPager pager, int i) {
        // The list is raw, so callers cast each row to the model type of that tab.
        return ((BaseQuickAdapter) ((RecyclerView) page(pager, i).findViewById(R.id.recyclerview)).getAdapter()).getData();
    }

    /** The search key runs on the shown tab (words), and on each other tab (authors, books, users) when it is chosen. */
    @Test
    public void searchWordsAuthorsBooksAndUsers() throws Exception {
        // AppContext and the local server are set up before the activity is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        final ViewPager pager = (ViewPager) activity.findViewById(R.id.viewPager);
        EditText etSearch = (EditText) activity.findViewById(R.id.etSearch);
        etSearch.setText("晚风");
        // Sends the IME search action to etSearch, as the keyboard's search key would.
        etSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // two words come from the source 晚风集
        waitFor(() -> rows(pager, 0).size() == 2);
        assertEquals("晚风集", ((WordBean) rows(pager, 0).get(0)).source);

        // Choosing the second tab runs its search, which shows tvEmpty and no rows for this term.
        pager.setCurrentItem(1);
        waitFor(() -> page(pager, 1).findViewById(R.id.tvEmpty).isShown());
        assertEquals(0, rows(pager, 1).size());
        pager.setCurrentItem(2);
        waitFor(() -> rows(pager, 2).size() == 1);
        assertEquals("晚风集", ((TagBean) rows(pager, 2).get(0)).name);
        pager.setCurrentItem(3);
        waitFor(() -> rows(pager, 3).size() == 1);
        // The only user found has uid 2.
        assertEquals(2, ((FriendBean) rows(pager, 3).get(0)).uid);
    }
}
