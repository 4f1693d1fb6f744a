/*
 * Checks that editing one of the user's albums sends the new name, intro and picture to the local
 * server. The test creates a fresh album, stores an upload token, and answers the picture picker
 * with a 40 × 30 PNG. It waits until the activity has uploaded the picture and set newPic, then
 * sends. It reads the album back with Albums.mine and compares it with what was entered and with
 * newPic.
 */
package com.solradex.sujian.word;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.R;
import com.solradex.sujian.model.WordAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Editing one of my albums: a new name, intro and picture reach the server. */
@RunWith(RobolectricTestRunner.class)
public class EditAlbumInfoActivityTest {

    @Test
    public void editedAlbumIsSavedWithItsNewPicture() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        UserInfo user = LocalServer.signIn("seed-openid-2");
        // A new uniquely named album, so the edit does not touch seed data or albums from earlier
        // runs.
        WordAlbum album = Albums.create(user.uid, "旧名" + System.nanoTime());
        // Saves the token from getQnToken under "qiniuToken" before the activity starts, so the
        // picture upload can find it.
        SPUtil.put(RuntimeEnvironment.getApplication(), "qiniuToken", Albums.api().getQnToken("sujian").execute().body().data);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditAlbumInfoActivity.class);
        intent.putExtra("data", album);
        // The album passed in as "data" is the one being edited.
        final EditAlbumInfoActivity activity = Robolectric.buildActivity(EditAlbumInfoActivity.class, intent).setup().get();

        activity.findViewById(R.id.flPic).performClick();
        // Tapping the picture area starts an activity for a result. Its request intent is used to
        // deliver the answer.
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        // Writes a small real PNG into the cache directory for the activity to read from the
        // returned path.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        // Answers the pick with RESULT_OK and the image path in the "path" extra.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("path", png.getPath()));
        // newPic is set only after the picture has been handled. The send waits for it so the
        // saved album includes the picture.
        assertTrue(Albums.waitFor(() -> activity.newPic != null));
        ((EditText) activity.findViewById(R.id.etName)).setText("新名");
        ((EditText) activity.findViewById(R.id.etDescpt)).setText("新的简介");
        shadowOf(activity).clickMenuItem(R.id.menu_send);

        assertTrue(Albums.waitFor(activity::isFinishing));
        WordAlbum saved = Albums.mine(user.uid, album.id);
        assertEquals("新名", saved.name);
        assertEquals("新的简介", saved.descpt);
        // The server keeps exactly the picture value the activity produced.
        assertEquals(activity.newPic, saved.pic);
    }
}
