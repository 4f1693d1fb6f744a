/*
 * Base presenter that, when a view attaches, builds the ApiStores client and reads the current
 * user id from the user content provider.
 */
package com.solradex.postcard.http;

import android.database.Cursor;

import com.solradex.common.AppContext;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.base.BasePresenter;
import com.solradex.common.helper.DBContract;
import com.solradex.common.http.AppClient;

public class AppPresenter<V> extends BasePresenter<V> {

    protected ApiStores apiStores;
    /**
     * Stays at its previous value, 0 at first, when the query has no row or the read throws,
     * because those exceptions are swallowed.
     */
    protected int uid;

    @Override
    public void attachView(V mvpView) {
        super.attachView(mvpView);
        // Rebuilt on every attach.
        apiStores = AppClient.retrofit(BaseCommonValue.API_SERVER_URL).create(ApiStores.class);
        Cursor uCursor = AppContext.getInstance().getApplicationContext().getContentResolver().query(DBContract.UserEntry.CONTENT_URI, null, null, null, null);
        try {
            uCursor.moveToFirst();
            // Column index 1 of the first row is taken as the id.
            uid = uCursor.getInt(1);
            System.out.println("AppPresenter Uid=" + uid);
        } catch (Exception e) {
        } finally {
            uCursor.close();
        }

    }

}
