/*
 * Runs the postcard screens with native graphics against the local server, so view sizes, bitmaps
 * and typefaces are real. The first test takes a card built from text and author extras through
 * ModifyWordActivity. There the font, size and colour change and come back as an activity result,
 * and then the card is saved and found again in MineTukuActivity through a test media provider.
 * The second opens the editor while the stored font name points at a file that does not exist. The
 * third opens the card with no extras, so it loads words from the server, and then changes the
 * paper and the picture.
 */
package com.solradex.postcard.ui;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.http.AppClient;
import com.solradex.common.views.RangeBar;
import com.solradex.postcard.DownloadDir;
import com.solradex.postcard.R;
import com.solradex.postcard.http.ApiStores;
import com.solradex.postcard.model.WordBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The postcard maker, from a word row and from the find tab, against the local server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PostCardActivityTest {

    private Application app;

    @Before
    public void setUp() {
        LocalServer.point();
        // the app's folders are statics of its process, which outlive one test: keep the storage they were made for
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(DownloadDir.SD));
        app = RuntimeEnvironment.getApplication();
        AppContext.init(app);
    }

    /**
     * Polls up to 100 times 50 ms apart and idles the main looper between polls. It does not
     * assert, so each caller checks the outcome itself.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    /**
     * Sends down, move and up at one point with zero event times; RangeBar and the colour picker
     * are driven this way because they react to touch events.
     */
    private static void tap(View view, float x, float y) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    @Test
    public void cardOfAWordIsRestyledSavedAndSeenAmongSavedCards() throws Exception {
        // as WordMoreHelper's 图文卡片 starts it
        Intent start = new Intent(app, PostCardActivity.class).putExtra("content", "山高月小，水落石出。").putExtra("author", "苏轼");
        // setup runs create, start and resume, so the extras are already on screen.
        PostCardActivity card = Robolectric.buildActivity(PostCardActivity.class, start).setup().get();
        TextView tvContent = (TextView) card.findViewById(R.id.tvContent);
        assertEquals("山高月小，水落石出。", tvContent.getText().toString());
        assertEquals("—— 苏轼", ((TextView) card.findViewById(R.id.tvAuthor)).getText().toString());

        // the text opens the editor: new text, a downloaded font, the largest size, a colour
        tvContent.performClick();
        // The text view starts the editor for a result; its intent is used to build the editor
        // activity directly.
        ShadowActivity.IntentForResult edit = shadowOf(card).getNextStartedActivityForResult();
        ModifyWordActivity modify = Robolectric.buildActivity(ModifyWordActivity.class, edit.intent).setup().get();
        TextView etWord = (TextView) modify.findViewById(R.id.etWord);
        assertEquals("山高月小，水落石出。", etWord.getText().toString());
        // Spaces around the text are typed on purpose, and the card expects them trimmed.
        etWord.setText("  山高月小  ");
        modify.findViewById(R.id.ivFont).performClick();
        ListView lvFont = (ListView) modify.findViewById(R.id.lvFont);
        // Row 1 of the font list is built from its adapter. Its download has to finish, shown by
        // the button becoming visible again, before the row is chosen.
        final View row = lvFont.getAdapter().getView(1, null, lvFont);
        row.findViewById(R.id.tvDownload).performClick();
        waitFor(() -> row.findViewById(R.id.tvDownload).getVisibility() == View.VISIBLE);
        lvFont.performItemClick(row, 1, 1);
        modify.findViewById(R.id.ivFontSize).performClick();
        // Idling lets the size panel lay out, so rangeBar has a width before the tap.
        shadowOf(getMainLooper()).idle();
        RangeBar rangeBar = (RangeBar) modify.findViewById(R.id.rangeBar);
        // A tap at the far right edge picks the largest size, checked below as 22 sp.
        tap(rangeBar, rangeBar.getWidth() - 1, rangeBar.getHeight() / 2f);
        modify.findViewById(R.id.ivFontColor).performClick();
        shadowOf(getMainLooper()).idle();
        View picker = modify.findViewById(R.id.picker);
        // A tap near the top centre of the picker sets the colour, which is read back from the
        // input box right after.
        tap(picker, picker.getWidth() / 2f, picker.getHeight() * 0.1f);
        int color = etWord.getCurrentTextColor();
        shadowOf(modify).clickMenuItem(R.id.menu_send);
        // The editor's result code and intent are handed to the card explicitly with
        // receiveResult.
        shadowOf(card).receiveResult(edit.intent, shadowOf(modify).getResultCode(), shadowOf(modify).getResultIntent());

        assertEquals("山高月小", tvContent.getText().toString());
        assertEquals(color, tvContent.getCurrentTextColor());
        assertTrue(color != -10855846);
        // Text size in pixels must be 22 times scaledDensity, that is 22 sp.
        assertEquals(22 * app.getResources().getDisplayMetrics().scaledDensity, tvContent.getTextSize(), 0.01);
        assertNotNull(tvContent.getTypeface());

        // saved into the card folder, which the gallery takes in
        shadowOf(card).clickMenuItem(R.id.menu_save);
        assertEquals("已保存到我的图库", ShadowToast.getTextOfLatestToast());
        // Saving sends a broadcast whose data URI is the saved file, and that file must sit in
        // cardDir.
        Uri scanned = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getData();
        assertEquals(new File(DownloadDir.cardDir).getCanonicalPath(), new File(scanned.getPath()).getParentFile().getCanonicalPath());
        // The saved path goes into the test provider, which is then registered under the media
        // authority so the picture screen's query finds it.
        MediaStoreProvider.files.add(scanned.getPath());
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");

        // 我的图库 lists it; a tap shows the picture
        shadowOf(card).clickMenuItem(R.id.menu_tuku);
        MineTukuActivity tuku = Robolectric.buildActivity(MineTukuActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) tuku.findViewById(R.id.recyclerview);
        assertEquals(1, list.getAdapter().getItemCount());
        tuku.onRefresh(); // a pull on the list queries again
        shadowOf(getMainLooper()).idle();
        assertEquals(1, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent view = shadowOf(tuku).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The provider numbers files by their place in its list, so the only file gets id 1.
        assertEquals("content://media/external/images/media/1", view.getDataString());
    }

    @Test
    public void aChosenFontWhoseFileIsGoneGivesWayToTheDefault() {
        // The stored font name is a file that does not exist in the font folder, and the editor
        // must still open and show the text.
        SPUtil.put(app, "fontname", "gone.ttf");
        Intent start = new Intent(app, PostCardActivity.class).putExtra("content", "山高月小").putExtra("author", "苏轼");
        Robolectric.buildActivity(PostCardActivity.class, start).setup();
        Intent edit = new Intent(app, ModifyWordActivity.class).putExtra("content", "山高月小");
        ModifyWordActivity modify = Robolectric.buildActivity(ModifyWordActivity.class, edit).setup().get();
        assertEquals("山高月小", ((TextView) modify.findViewById(R.id.etWord)).getText().toString());
    }

    @Test
    public void findTabCardTakesFeaturedWordsPicturesAndPapers() throws Exception {
        // The same word list is fetched first, so the words on screen can be compared by index.
        List<WordBean> cream = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class)
                .getWordList(0, 1).toBlocking().first().data;
        // Without extras the card loads its words from the server asynchronously, so the test
        // waits for text.
        final PostCardActivity card = Robolectric.buildActivity(PostCardActivity.class).setup().get();
        final TextView tvContent = (TextView) card.findViewById(R.id.tvContent);
        waitFor(() -> tvContent.length() > 0);
        assertEquals(cream.get(0).content, tvContent.getText().toString());
        // tvChangeWord moves on to the next word of the list.
        card.findViewById(R.id.tvChangeWord).performClick();
        assertEquals(cream.get(1).content, tvContent.getText().toString());

        // a paper from the bottom sheet
        final ImageView ivCardBg = (ImageView) card.findViewById(R.id.ivCardBg);
        card.findViewById(R.id.tvMuban).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Idling lets the bottom sheet lay out its list, so view holders exist.
        shadowOf(getMainLooper()).idle();
        RecyclerView papers = (RecyclerView) dialog.findViewById(R.id.id_recyclerview_horizontal);
        assertEquals(7, papers.getAdapter().getItemCount());
        View paper = papers.findViewHolderForAdapterPosition(2).itemView;
        paper.performClick();
        Drawable chosen = ((ImageView) paper.findViewById(R.id.ivPaper)).getDrawable();
        // assertSame needs the background to be the very bitmap shown in the chosen paper cell,
        // not an equal copy.
        assertSame(((BitmapDrawable) chosen).getBitmap(), ((BitmapDrawable) ivCardBg.getDrawable()).getBitmap());

        // a picture of the server's picture library
        card.findViewById(R.id.tvChangePic).performClick();
        // Glide loads the picture from the server; a GlideBitmapDrawable on the background shows
        // that it arrived.
        waitFor(() -> ivCardBg.getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(ivCardBg.getDrawable() instanceof GlideBitmapDrawable);
    }

    /** Tests only: the device's media store as its scanner fills it (a row per scanned file, bucket = folder name). */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Static, so the provider instance Robolectric creates sees the paths the test adds. Each
         * id is the path's 1-based place in the list.
         */
        static final List<String> files = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data"});
            // Walks the files from the highest id down and returns _id and _data. With a
            // selection, a file matches when the selection contains its folder name in single
            // quotes. Without one, only the file whose id equals the last URI segment matches. For
            // files [cards/a.jpg], the URI media/1 with no selection gives the single row (1,
            // cards/a.jpg).
            for (int id = files.size(); id > 0; id--) {
                File file = new File(files.get(id - 1));
                if (selection != null ? selection.contains("'" + file.getParentFile().getName() + "'")
                        : uri.getLastPathSegment().equals("" + id)) {
                    cursor.addRow(new Object[]{id, file.getPath()});
                }
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            // Returning true marks the provider as loaded.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
