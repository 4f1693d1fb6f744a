/*
 * Checks that attachView sets the presenter's uid from the user content provider. The uid is 0
 * with no row, the inserted uid after an insert shaped like the one at login, and 0 again once the
 * row is deleted. attachedUid builds a new presenter for each read, so every read reflects the
 * provider as it is at that moment.
 */
package com.solradex.postcard.http;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;

import com.solradex.common.AppContext;
import com.solradex.common.helper.DBContract;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Postcard presenters take the user from the user provider: the row login inserts, gone again on logout. */
@RunWith(RobolectricTestRunner.class)
public class AppPresenterTest {

    private int attachedUid() {
        AppPresenter<Object> presenter = new AppPresenter<>();
        // The plain Object stands for any view: only the uid read done by attachView matters here.
        presenter.attachView(new Object());
        return presenter.uid;
    }

    @Test
    public void uidFollowsTheProviderRow() {
        Context context = RuntimeEnvironment.getApplication();
        AppContext.init(context);
        ContentResolver resolver = context.getContentResolver();
        assertEquals(0, attachedUid());

        // as LoginActivity.showUserInfo stores it
        ContentValues values = new ContentValues();
        values.put("uid", 42);
        // The _id column gets the current time in whole seconds.
        values.put("_id", System.currentTimeMillis() / 1000);
        resolver.insert(DBContract.UserEntry.CONTENT_URI, values);
        assertEquals(42, attachedUid());

        // as HomePageActivity removes it on LoginOutEvent
        assertEquals(1, resolver.delete(DBContract.UserEntry.CONTENT_URI, "uid=?", new String[]{"42"}));
        assertEquals(0, attachedUid());
    }
}
