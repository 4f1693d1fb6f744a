/*
 * Drives the 我的句集 screen in Robolectric against the local server. Two albums with time-stamped
 * names are created for a signed-in user, the screen is built, and the test waits until both rows
 * appear before it touches them. Selection is then checked through the title text and the delete
 * control. The delete is confirmed through a MaterialDialog and checked both on screen and on the
 * server.
 */
package com.solradex.sujian.word;

import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.sujian.R;
import com.solradex.sujian.model.WordAlbum;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的句集: a long press starts the selection (after the menu's 编辑 and back too), a tap adds a second album, 删除 deletes both on the server. */
@RunWith(RobolectricTestRunner.class)
public class MineWordAlbumActivityTest {

    @Test
    public void selectedAlbumsAreDeleted() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        UserInfo user = LocalServer.signIn("seed-openid-2");
        // System.nanoTime in each name keeps this run's albums apart from rows left by earlier
        // runs, so lookups by name hit these two.
        final WordAlbum first = Albums.create(user.uid, "甲" + System.nanoTime());
        final WordAlbum second = Albums.create(user.uid, "乙" + System.nanoTime());
        final MineWordAlbumActivity activity = Robolectric.buildActivity(MineWordAlbumActivity.class).setup().get();
        final View screen = activity.getWindow().getDecorView();
        // The list loads asynchronously, and rows are found by name, so without this wait the
        // later clicks would be made on null.
        assertTrue(Albums.waitFor(() -> Albums.row(screen, first.name) != null && Albums.row(screen, second.name) != null));

        // 编辑 in the menu, then back: the long press still starts a selection of one
        shadowOf(activity).clickMenuItem(R.id.menu_select);
        activity.onBackPressed();
        Albums.row(screen, first.name).performLongClick();
        Albums.waitFor(() -> true);
        // The title counts the selected albums. llDel must be enabled here for the delete further
        // down.
        assertEquals("已选择1项", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(activity.findViewById(R.id.llDel).isEnabled());
        Albums.row(screen, second.name).performClick();
        assertEquals("已选择2项", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        activity.findViewById(R.id.llDel).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        // Both rows gone and the title back to 我的句集 show that the screen left selection mode after
        // the delete. Albums.mine returning null for each id confirms the server side.
        assertTrue(Albums.waitFor(() -> Albums.row(screen, first.name) == null && Albums.row(screen, second.name) == null));
        assertEquals("我的句集", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        assertNull(Albums.mine(user.uid, first.id));
        assertNull(Albums.mine(user.uid, second.id));
    }
}
