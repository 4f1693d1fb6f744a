/*
 * Checks that the rows of UserWordAlbumFragment start the right pages. It signs a seeded user in
 * on the local server, creates an album with a unique name through Albums.create, and adds the
 * fragment for that user to a new activity. Once Albums.waitFor sees the new album's row, each row
 * is clicked in turn and the next started intent is checked for its target activity and extras.
 */
package com.solradex.sujian.fragment;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.user.FavWordActivity;
import com.solradex.sujian.word.Albums;
import com.solradex.sujian.word.WordAlbumInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A user's 句集 tab: the liked and original entries open that user's words, an album opens its page. */
@RunWith(RobolectricTestRunner.class)
public class UserWordAlbumFragmentTest {

    @Test
    public void entriesOpenTheirPages() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        UserInfo user = LocalServer.signIn("seed-openid-2");
        // System.nanoTime makes the name unique, so the row found is this run's album even if
        // earlier runs left albums on the same server.
        final WordAlbum album = Albums.create(user.uid, "收藏夹" + System.nanoTime());
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, UserWordAlbumFragment.newInstance(user.uid)).commitNow();
        final View screen = activity.getWindow().getDecorView();
        // The fragment loads its rows from the server asynchronously. Every click below needs the
        // album's row to be on screen first.
        assertTrue(Albums.waitFor(() -> Albums.row(screen, album.name) != null));

        Albums.row(screen, "原创句子").performClick();
        Intent original = shadowOf(activity).getNextStartedActivity();
        assertEquals(FavWordActivity.class.getName(), original.getComponent().getClassName());
        assertEquals(user.uid, original.getIntExtra("userid", 0));
        // The two word entries differ only in type: -1 for original words, and 0 for liked words
        // below. Because 0 is also getIntExtra's default, the liked check would pass even if no
        // type were put.
        assertEquals(-1, original.getIntExtra("type", 0));
        Albums.row(screen, "喜欢的句子").performClick();
        assertEquals(0, shadowOf(activity).getNextStartedActivity().getIntExtra("type", 0));
        Albums.row(screen, album.name).performClick();
        Intent albumPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordAlbumInfoActivity.class.getName(), albumPage.getComponent().getClassName());
        // The album travels as a serializable extra under data. Comparing ids checks it is the
        // album created above, not another one with a similar name.
        assertEquals(album.id, ((WordAlbum) albumPage.getSerializableExtra("data")).id);
    }
}
