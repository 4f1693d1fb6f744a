/*
 * Checks the tag-list screen in its two modes. With no extra it shows the signed-in user's tags,
 * and with type 2 it shows hot authors in a grid. Each test signs in user 2 in setUp, waits for
 * the rows to load, then checks the title, the row data and the intent a tapped row starts. The
 * rows and waitFor helpers come from UserPageActivityTest.
 */
package com.solradex.sujian.user;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.sujian.R;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.word.TagsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import static com.solradex.sujian.user.UserPageActivityTest.rows;
import static com.solradex.sujian.user.UserPageActivityTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserTagActivityTest {

    /**
     * Each test starts signed in as user 2 against the local server.
     */
    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        LocalServer.signIn("seed-openid-2");
    }

    static RecyclerView list(android.app.Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recyclerview);
    }

    /** 我的句签: the tags I wrote in, each with my count; a row opens the tag's page. */
    @Test
    public void myTags() throws Exception {
        // With no intent extras the screen shows the 我的句签 mode.
        final UserTagActivity activity = Robolectric.buildActivity(UserTagActivity.class).setup().get();
        waitFor(() -> rows(activity, TagBean.class).size() == 3);
        assertEquals("我的句签", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        TextView count = (TextView) list(activity).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvWordNum);
        // Each tag row shows the user's own word count in that tag, as "已发布N个句子".
        assertEquals("已发布1个句子", count.getText().toString());

        list(activity).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent tag = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagsActivity.class.getName(), tag.getComponent().getClassName());
        // A tag row starts TagsActivity with tagType 1 and a WordBean whose tagid is the tapped
        // tag's id.
        assertEquals(1, tag.getIntExtra("tagType", 0));
        assertEquals(rows(activity, TagBean.class).get(0).id, ((WordBean) tag.getSerializableExtra("word")).tagid);
    }

    /** type 2 (发现 > 热门作者): authors in three columns, most words first; a tile opens the author's page. */
    @Test
    public void hotAuthors() throws Exception {
        // Type 2 switches the same activity to the hot-authors list, which still holds TagBean
        // rows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserTagActivity.class).putExtra("type", 2);
        final UserTagActivity activity = Robolectric.buildActivity(UserTagActivity.class, intent).setup().get();
        waitFor(() -> rows(activity, TagBean.class).size() == 2);
        assertEquals("热门作者", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // Authors are laid out by a GridLayoutManager with 3 spans.
        assertEquals(3, ((GridLayoutManager) list(activity).getLayoutManager()).getSpanCount());
        // This compares only the first two rows: the first author's word count must not be below
        // the second's.
        assertTrue(rows(activity, TagBean.class).get(0).wordnum >= rows(activity, TagBean.class).get(1).wordnum);

        // Tapping position 1 checks that the intent carries the tapped row, not the first one.
        list(activity).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent author = shadowOf(activity).getNextStartedActivity();
        assertEquals(2, author.getIntExtra("tagType", 0));
        // For an author tile, the WordBean carries the author's name in its author field, with
        // tagType 2.
        assertEquals(rows(activity, TagBean.class).get(1).name, ((WordBean) author.getSerializableExtra("word")).author);
    }
}
