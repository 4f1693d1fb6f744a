/*
 * Drives the profile editor against the local server: renaming through a dialog, and choosing an
 * avatar or cover through the picture picker and the crop screen before upload. Each test signs in
 * a fresh user, watches UpdateUserInfo events on the default EventBus, and builds
 * ModifyUserInfoActivity. Background requests are awaited by alternating main-looper idling with
 * short sleeps. A successful save is checked in three places: the event count, the locally stored
 * user, and the server's copy. Pictures are written into the media store so that the picker finds
 * them the way it would on a device.
 */
package com.solradex.sujian.user;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.AppClient;
import com.solradex.common.model.Folder;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.MD5Utils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.ui.SelectPicActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.helper.PhotoHelper;
import com.solradex.sujian.http.ApiStores;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.IOException;

import de.greenrobot.event.EventBus;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Editing one's own profile: fields through user/v14/updateUserInfo, avatar and cover picked, cropped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class ModifyUserInfoActivityTest {

    /**
     * EventBus subscriber that counts UpdateUserInfo events; tests read and reset the count to
     * tell whether a save went through.
     */
    public static class Watcher {
        int updates;

        public void onEvent(BaseEvent.UpdateUserInfo event) {
            updates++;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Watcher watcher = new Watcher();
    private ApiStores api;
    private ActivityController<ModifyUserInfoActivity> controller;
    private ModifyUserInfoActivity activity;
    private UserInfo me;

    /**
     * The watcher is registered before the activity is built so that no event the screen posts
     * from then on is missed.
     */
    @Before
    public void setUp() throws Exception {
        AppContext.init(app);
        LocalServer.point();
        // A separate client for the same API server lets the test read the server's copy of the
        // user directly, bypassing the screen.
        api = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
        // a user of this test's own, so that the seed users stay as other tests expect them
        me = LocalServer.signIn("modify-" + System.nanoTime());
        EventBus.getDefault().register(watcher);
        controller = Robolectric.buildActivity(ModifyUserInfoActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The default EventBus is shared across tests, so the watcher must be unregistered or later
     * tests would count into it.
     */
    @After
    public void tearDown() {
        EventBus.getDefault().unregister(watcher);
        controller.pause().stop().destroy();
        // Clearing the token leaves the next test without this test's sign-in.
        BaseCommonValue.USER_TOKEN = "";
    }

    /**
     * Idling runs what the main looper has queued, and the short sleep gives background network
     * threads time to post their results.
     */
    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(20);
    }

    /**
     * Polls up to 500 rounds, about 10 seconds, stopping early on an update event or on the
     * empty-name toast; it asserts nothing itself, so each caller checks which outcome happened.
     */
    private void awaitUpdate() throws InterruptedException {
        for (int i = 0; i < 500 && watcher.updates == 0 && !"昵称不能为空".equals(ShadowToast.getTextOfLatestToast()); i++) {
            idle();
        }
    }

    /**
     * Reads the user back from the server, with the user's own uid as both viewer and viewed.
     */
    private UserInfo onServer() throws IOException {
        return api.getUserInfo(me.uid, me.uid).execute().body().data;
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle();
    }

    @Test
    public void nicknameIsSavedOnTheServerAndStored() throws Exception {
        assertEquals(me.nickname, ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        click(R.id.llUserName);
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("新的名字");
        // Confirming the dialog starts the save; the event, the stored name, the label and the
        // server copy must all show the new name afterwards.
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        awaitUpdate();
        assertEquals(1, watcher.updates);
        assertEquals("新的名字", UserInfoDataManager.getUserInfo().nickname);
        assertEquals("新的名字", ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        assertEquals("新的名字", onServer().nickname);

        // an empty name is refused by the server: nothing changes
        click(R.id.llUserName);
        dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText("");
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        // The count is zeroed so the wait and the check below see only the second save, not the
        // one from the rename above.
        watcher.updates = 0;
        awaitUpdate();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(0, watcher.updates);
        assertEquals("新的名字", UserInfoDataManager.getUserInfo().nickname);
    }

    /** Saves a picture of its own colour to the media store, as a camera or another app would; returns its file. */
    private File picture(String dir, String name, int color) throws IOException {
        // The media store decides where the file lives: the row is inserted first and its DATA
        // column is read back for the path, and only then are the bytes written there. Distinct
        // colours give each picture distinct bytes, so their MD5-based keys differ.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.RELATIVE_PATH, dir);
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Uri uri = app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Cursor row = app.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        row.moveToFirst();
        File file = new File(row.getString(0));
        row.close();
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The app holds an upload token, as the home screen fetches it. */
    private void uploadToken() throws IOException {
        // The profile screen reads this stored token when it uploads, so it must be set before a
        // picture is picked.
        SPUtil.put(app, "qiniuToken", api.getQnToken("sujian").execute().body().data);
    }

    /** Opens the picker the row starts, waits for its grid, and returns it. */
    private SelectPicActivity openPicker(int row, int pictures) throws InterruptedException {
        // Robolectric only records the start of the picker for result, so the picker is built by
        // hand from that intent. The grid is then polled for up to 500 rounds until it has at
        // least the expected number of pictures, because it loads them in the background.
        click(row);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoHelper.REQUEST_IMAGE, pick.requestCode);
        SelectPicActivity picker = Robolectric.buildActivity(SelectPicActivity.class, pick.intent).setup().get();
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerview);
        for (int i = 0; i < 500 && grid.getChildCount() < pictures; i++) idle();
        return picker;
    }

    /** Picks the grid's first picture and hands the picker's answer back to the profile screen. */
    private void pickFirst(SelectPicActivity picker) throws InterruptedException {
        ((RecyclerView) picker.findViewById(R.id.recyclerview)).getChildAt(0).performClick();
        // A click on the first picture must finish the picker with RESULT_OK and a result intent
        // that carries the picked path.
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        Intent answer = shadowOf(picker).getResultIntent();
        // The picker's answer is delivered to the profile screen as if the picker had returned,
        // which continues the flow into crop or upload.
        shadowOf(activity).receiveResult(new Intent(activity, SelectPicActivity.class), Activity.RESULT_OK, answer);
    }

    /**
     * Downloads the key from the upload host and compares it byte for byte with the local file. It
     * then expects exactly one update event and the key stored, both locally and on the server, in
     * avatar or bigpic according to field.
     */
    private void assertUploaded(String field, String key, File file) throws Exception {
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(BaseCommonValue.QINIU_URL + key).build()).execute().body().bytes();
        assertArrayEquals(java.nio.file.Files.readAllBytes(file.toPath()), served);
        assertEquals(1, watcher.updates);
        UserInfo stored = UserInfoDataManager.getUserInfo();
        assertEquals(key, field.equals("avatar") ? stored.avatar : stored.bigpic);
        assertEquals(key, field.equals("avatar") ? onServer().avatar : onServer().bigpic);
    }

    @Test
    public void avatarIsPickedCroppedAndUploaded() throws Exception {
        File picked = picture("DCIM/Camera/", "a.png", Color.RED);
        uploadToken();
        SelectPicActivity picker = openPicker(R.id.llAvatar, 1);
        pickFirst(picker);
        // The picker reports the media store's own path for the single picture it found.
        assertEquals(picked.getPath(), shadowOf(picker).getResultIntent().getStringExtra("path"));

        // the crop screen (another app) writes the square it cut to the file the app names
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        // For an avatar the screen goes on to the system crop action; the file named by its
        // "output" extra is where the cropped square must be written.
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        File cropped = new File(((Uri) crop.intent.getParcelableExtra("output")).getPath());
        cropped.getParentFile().mkdirs();
        java.nio.file.Files.write(cropped.toPath(), "the cropped square".getBytes());
        // Once the crop result arrives, the screen uploads the file the crop wrote, not the
        // picture that was picked.
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        awaitUpdate();
        // The expected key is "avatar/" plus the MD5 of the cropped file, so a match shows the
        // cropped bytes were the ones uploaded.
        assertUploaded("avatar", "avatar/" + MD5Utils.encodeMD5(cropped), cropped);
    }

    @Test
    public void coverIsPickedFromAFolderAndUploaded() throws Exception {
        // Two pictures in two folders, so the folder list has something to filter by.
        picture("DCIM/Camera/", "b.png", Color.BLUE);
        File saved = picture("Pictures/Saved/", "c.png", Color.GREEN);
        uploadToken();
        SelectPicActivity picker = openPicker(R.id.llCover, 2);

        // the folder list: all pictures first, then one row per folder
        picker.findViewById(R.id.tvDir).performClick();
        ListView dirs = (ListView) picker.findViewById(R.id.lvDir);
        // Three entries: all pictures, then the Camera folder and the Saved folder.
        assertEquals(3, dirs.getAdapter().getCount());
        // The order of the two folder rows is not fixed, so the index is chosen by name: 1 if row
        // 1 is "Saved", otherwise 2.
        int row = ((Folder) dirs.getAdapter().getItem(1)).name.equals("Saved") ? 1 : 2;
        dirs.performItemClick(null, row, row);
        assertEquals("Saved", ((TextView) picker.findViewById(R.id.tvDir)).getText().toString());
        RecyclerView grid = (RecyclerView) picker.findViewById(R.id.recyclerview);
        // After choosing the folder the grid reloads, and it should shrink to that folder's one
        // picture.
        for (int i = 0; i < 100 && grid.getChildCount() != 1; i++) idle();
        pickFirst(picker);

        awaitUpdate();
        // The cover is uploaded without a crop step, so the key is built from the MD5 of the saved
        // picture itself.
        assertUploaded("bigpic", "bigpic/" + MD5Utils.encodeMD5(saved), saved);
    }
}
