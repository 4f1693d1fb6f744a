/*
 * Test helpers that call the album and word endpoints synchronously on the local server. They also
 * provide a bounded wait that reports whether its condition came true, and a lookup that finds the
 * clickable view around a given text.
 */
package com.solradex.sujian.word;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.http.AppClient;
import com.solradex.sujian.http.ApiStores;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;

import java.util.List;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/** Tests only: album calls straight to the local server, a bounded wait on the main looper, and finding a row by its text. */
public class Albums {

    /**
     * Builds a client from the current server URL on every call.
     */
    public static ApiStores api() {
        return AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
    }

    public static WordAlbum create(int uid, String name) throws Exception {
        // Sends the name inside a hand-built JSON body and returns the album from the response's
        // data.
        return api().addWordAblum(uid, "{\"name\":\"" + name + "\"}").execute().body().data;
    }

    public static void addWord(int uid, int aid, int wid) throws Exception {
        // Executes the call and does not read the response.
        api().addWordToAlbum(uid, "{\"aid\":" + aid + ",\"wid\":" + wid + "}").execute();
    }

    /**
     * Scans the user's album list from the server and returns the album with this id, or null when
     * no album has it.
     */
    public static WordAlbum mine(int uid, int id) throws Exception {
        for (WordAlbum album : api().getMineAlbumList(uid).execute().body().data) {
            if (album.id == id) {
                return album;
            }
        }
        return null;
    }

    public static WordBean firstWord(int uid) throws Exception {
        // The first word of page 1 of the user's word list. The list must not be empty.
        return api().getWordList(uid, 1).execute().body().data.get(0);
    }

    /**
     * Idles the main looper before each check and returns true as soon as `done` holds. It gives
     * up and returns false after 500 tries, with 20 ms sleeps between them. Unlike
     * UserPageActivityTest.waitFor, it reports the result, so callers assert on it.
     */
    public static boolean waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** The clickable view around the text on screen, or null. */
    public static View row(View root, String text) {
        // On an exact text match, climbs the parents to the nearest view with a click listener.
        // The TextView itself counts if it has one. The result is null if no ancestor is
        // clickable.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            View view = root;
            while (view != null && !view.hasOnClickListeners()) {
                view = view.getParent() instanceof View ? (View) view.getParent() : null;
            }
            return view;
        }
        // Searches depth-first in child order and returns the first match, so the topmost row wins
        // when two rows share a text.
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
