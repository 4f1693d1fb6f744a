/*
 * Checks 加入句集 from a word's more-menu against the local server. The open helper builds a bare host
 * Activity, opens WordMoreHelper's dialog for the user's first word and taps the 加入句集 row. It then
 * starts AddWordAlbumActivity from the intent that tap fired. Each test then adds to a new album,
 * picks an existing album, or hits a duplicate. It checks the server through Albums, and also the
 * locally cached album list and user info.
 */
package com.solradex.sujian.word;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.sujian.R;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.helper.WordMoreHelper;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 加入句集 from a word's more-menu: into a new album or one of mine, on the local server. */
@RunWith(RobolectricTestRunner.class)
public class AddWordAlbumActivityTest {

    /**
     * The signed-in user as returned at setUp. Its albumnum is the baseline for the album count.
     */
    private UserInfo user;
    /**
     * The first word of the user's page-1 word list, added to albums by every test.
     */
    private WordBean word;

    @Before
    public void setUp() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        user = LocalServer.signIn("seed-openid-2");
        word = Albums.firstWord(user.uid);
    }

    /** As a word row's more-menu 加入句集 opens it. */
    private AddWordAlbumActivity open() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the same dialog a word row's more button opens, with TuiJian as the source and 0
        // as the position.
        new WordMoreHelper(home, word).openMoreDialog(MyEnums.WordFrom.TuiJian, 0);
        final View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Waits for the menu row to appear before tapping it.
        assertTrue(Albums.waitFor(() -> Albums.row(menu, "加入句集") != null));
        Albums.row(menu, "加入句集").performClick();
        // Starts the picker from the exact intent the menu tap fired, so its extras are the ones
        // the app built.
        return Robolectric.buildActivity(AddWordAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    @Test
    public void newAlbumIsCreatedWithTheWord() throws Exception {
        final AddWordAlbumActivity activity = open();
        Albums.row(activity.getWindow().getDecorView(), "新建句集").performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        View submit = dialog.getActionButton(DialogAction.POSITIVE);
        // The confirm button stays disabled while the name field is empty.
        assertFalse(submit.isEnabled());
        ((EditText) dialog.getCustomView().findViewById(R.id.etAblumName)).setText("  晨读  ");
        // The name is entered with spaces on both sides, and the album is expected to be saved as
        // "晨读" without them.
        submit.performClick();

        assertTrue(Albums.waitFor(activity::isFinishing));
        // The newest album is expected first in the cached list under "MineAlbumList_" + uid.
        WordAlbum album = LocalDataManager.getUserAblumList(activity, "MineAlbumList_" + user.uid).get(0);
        assertEquals("晨读", album.name);
        assertEquals(1, Albums.mine(user.uid, album.id).wordnum);
        // The cached user's albumnum is one more than the value returned at sign-in.
        assertEquals(user.albumnum + 1, UserInfoDataManager.getUserInfo().albumnum);
    }

    @Test
    public void pickedAlbumTakesTheWord() throws Exception {
        // The nanoTime suffix keeps the name unique on a server that keeps albums from earlier
        // runs, because row() taps the first view whose text matches.
        final WordAlbum album = Albums.create(user.uid, "摘抄" + System.nanoTime());
        final AddWordAlbumActivity activity = open();
        assertTrue(Albums.waitFor(() -> Albums.row(activity.getWindow().getDecorView(), album.name) != null));
        Albums.row(activity.getWindow().getDecorView(), album.name).performClick();

        assertTrue(Albums.waitFor(activity::isFinishing));
        assertEquals(1, Albums.mine(user.uid, album.id).wordnum);
        // Only the entry with the same id is checked. If the cache lacks that album, nothing here
        // fails.
        for (WordAlbum cached : LocalDataManager.getUserAblumList(activity, "MineAlbumList_" + user.uid)) {
            if (cached.id == album.id) {
                assertEquals(1, cached.wordnum);
            }
        }
    }

    @Test
    public void wordAlreadyInTheAlbumIsRefusedAndThePickerStays() throws Exception {
        final WordAlbum album = Albums.create(user.uid, "重复" + System.nanoTime());
        // Puts the word into the album on the server before the picker opens, so picking it is a
        // duplicate.
        Albums.addWord(user.uid, album.id, word.id);
        final AddWordAlbumActivity activity = open();
        assertTrue(Albums.waitFor(() -> Albums.row(activity.getWindow().getDecorView(), album.name) != null));
        Albums.row(activity.getWindow().getDecorView(), album.name).performClick();

        assertTrue(Albums.waitFor(() -> "这句话已经在句集里了".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(activity.isFinishing());
        // The refused add leaves the album's server count at 1.
        assertEquals(1, Albums.mine(user.uid, album.id).wordnum);
    }
}
