package com.solradex.sujian.word;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.solradex.LocalServer;
import com.solradex.common.AppContext;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.R;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** An album's page lists its words; a word's more-menu 移除句集 takes it out on the server and off the page. */
@RunWith(RobolectricTestRunner.class)
public class WordAlbumInfoActivityTest {

    @Test
    public void wordIsShownThenRemoved() throws Exception {
        AppContext.init(RuntimeEnvironment.getApplication());
        LocalServer.point();
        UserInfo user = LocalServer.signIn("seed-openid-2");
        SPUtil.put(RuntimeEnvironment.getApplication(), "isLogin", true);
        final WordBean word = Albums.firstWord(user.uid);
        WordAlbum created = Albums.create(user.uid, "书摘" + System.nanoTime());
        Albums.addWord(user.uid, created.id, word.id);
        final WordAlbum album = Albums.mine(user.uid, created.id);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WordAlbumInfoActivity.class);
        intent.putExtra("data", album);
        final WordAlbumInfoActivity activity = Robolectric.buildActivity(WordAlbumInfoActivity.class, intent).setup().get();

        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerview);
        final List<?> words = ((BaseQuickAdapter) list.getAdapter()).getData();
        assertTrue(Albums.waitFor(() -> words.size() == 1 && list.findViewHolderForAdapterPosition(1) != null));
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(word.content, ((TextView) row.findViewById(R.id.tvContent)).getText().toString());
        row.findViewById(R.id.ivMore).performClick();
        final View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(Albums.waitFor(() -> Albums.row(menu, "移除句集") != null));
        Albums.row(menu, "移除句集").performClick();

        assertTrue(Albums.waitFor(() -> words.isEmpty()));
        assertEquals("共收录0条句子", activity.tvWordNum.getText().toString());
        assertEquals(0, Albums.mine(user.uid, album.id).wordnum);
    }
}
