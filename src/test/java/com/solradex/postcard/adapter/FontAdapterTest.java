package com.solradex.postcard.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.http.AppClient;
import com.solradex.common.tools.MD5Utils;
import com.solradex.postcard.DownloadDir;
import com.solradex.postcard.R;
import com.solradex.postcard.model.FontItem;
import com.solradex.sujian.http.ApiStores;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Paths;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A font of the server's list downloads into the font folder, where the postcard editor counts it as downloaded. */
@RunWith(RobolectricTestRunner.class)
public class FontAdapterTest {

    private static View row(FontAdapter adapter, ListView parent, int position) {
        return adapter.getView(position, null, parent);
    }

    private static void waitUntilShown(View view) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsAFontIntoTheFontFolder() throws Exception {
        LocalServer.point();
        // the app's folders are statics of its process, which outlive one test: keep the storage they were made for
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(DownloadDir.SD));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity);
        // the list the server hands out (MainPresenter.loadFonts)
        String json = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class).getFonts(0).execute().body().data;
        List<FontItem> fonts = new Gson().fromJson(json, new TypeToken<List<FontItem>>() {
        }.getType());
        FontItem missing = new FontItem();
        missing.title = "没有的字体";
        missing.downloadUrl = "missing.ttf";
        fonts.add(missing);
        FontAdapter adapter = new FontAdapter(activity, fonts);
        ListView parent = new ListView(activity);

        View font = row(adapter, parent, 1);
        TextView button = (TextView) font.findViewById(R.id.tvDownload);
        assertEquals("免费下载", button.getText().toString());
        button.performClick();
        assertEquals(View.GONE, button.getVisibility());
        waitUntilShown(button);
        assertEquals("已下载", button.getText().toString());
        // ModifyWordActivity's test for a downloaded font
        File file = new File(DownloadDir.fontDir + fonts.get(1).downloadUrl);
        assertTrue(file.exists());
        assertEquals(fonts.get(1).md5, MD5Utils.encodeMD5(file));

        // a font the server doesn't have: the button comes back for another try
        View gone = row(adapter, parent, fonts.size() - 1);
        TextView retry = (TextView) gone.findViewById(R.id.tvDownload);
        retry.performClick();
        waitUntilShown(retry);
        assertEquals("下载失败...", ShadowToast.getTextOfLatestToast());
        assertEquals("免费下载", retry.getText().toString());
        assertFalse(missing.downloaded);

        // that row shown again for the downloaded font: a tap downloads nothing
        adapter.getView(1, gone, parent);
        retry.performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
    }
}
