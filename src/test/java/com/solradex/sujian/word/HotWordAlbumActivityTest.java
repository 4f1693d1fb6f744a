/*
 * Checks that an album holding a word appears in 热门句集 and that tapping its row opens
 * WordAlbumInfoActivity for that album. The album is created and filled through Albums, and the
 * screen is polled until the row appears.
 */
package com.solradex.sujian.word;

import android.content.Intent;
import android.view.View;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.sujian.model.WordAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 热门句集 lists public albums that hold words; a row opens that album's page. */
@RunWith(RobolectricTestRunner.class)
public class HotWordAlbumActivityTest {

    @Test
    public void hotAlbumOpensItsPage() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        UserInfo user = LocalServer.signIn("seed-openid-2");
        // The nanoTime suffix gives a name that no other album shares, so row() finds this album.
        final WordAlbum album = Albums.create(user.uid, "热门" + System.nanoTime());
        // Adds a word, since the list shows only albums that hold words.
        Albums.addWord(user.uid, album.id, Albums.firstWord(user.uid).id);
        HotWordAlbumActivity activity = Robolectric.buildActivity(HotWordAlbumActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // Waits until the loaded list shows the album's name.
        assertTrue(Albums.waitFor(() -> Albums.row(screen, album.name) != null));

        Albums.row(screen, album.name).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WordAlbumInfoActivity.class.getName(), started.getComponent().getClassName());
        // The album reaches the next screen in the "data" extra, and its id must match.
        assertEquals(album.id, ((WordAlbum) started.getSerializableExtra("data")).id);
    }
}
