/*
 * Loads, edits and prunes album content for the attached AlbumInfoView. loadData checks a stored
 * timestamp under key + "time" and may show the view a null list before the network result
 * arrives. It caches a non-empty first page under key through LocalDataManager. The update calls
 * send Gson-serialized models with the inherited uid and report through updateSuccess or
 * getDataFail.
 */
package com.solradex.sujian.mvp.albuminfo;

import com.google.gson.Gson;
import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.common.tools.SPUtil;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.TagBean;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;

import java.util.List;

/**
 * 专辑详情相关Presenter
 * <p>
 **/
public class AlbumInfoPresenter extends AppPresenter<AlbumInfoView> {

    public AlbumInfoPresenter(AlbumInfoView view) {
        attachView(view);
    }

    /**
     * key names the cache entry for this list; the timestamp is read from key + "time" and the
     * first page is saved under key.
     */
    public void loadData(final int aId, final int page, final String key) {
        // The default 0L makes a missing timestamp count as stale, because the difference below
        // becomes very large.
        long time = (Long) SPUtil.get(AppContext.getInstance().getApplicationContext(), key + "time", 0L);
        // Current time in whole seconds, the unit the 180-second window below is measured in.
        long cTime = System.currentTimeMillis() / 1000;
        // Within 180 seconds of the stored time, the view receives showData(null) at once, and the
        // request below still runs. For example, stored 1000 and now 1100 gives 100 < 180, so null
        // is shown first.
        if ((cTime -time) < 180){
            mvpView.showData(null);
        }

        addSubscription(apiStores.getAlbumWordList(uid, aId, page), new ApiCallback<List<WordBean>>() {
            @Override
            public void onSuccess(List<WordBean> model) {
                // Only a non-empty first page is saved. Later pages and empty results leave the
                // cached list under key untouched.
                if (page == 1 && model.size() > 0) {
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model);
                }
                mvpView.showData(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * Removes word wId from album aId and passes the server message to removeSuccess.
     */
    public void removeAlbumWord(int aId, int wId) {
        addSubscription(apiStores.removeAlbumWord(uid, aId, wId), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.removeSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }

    /**
     * pic travels as its own parameter next to the album JSON. Success goes to updateSuccess,
     * which updateTagBean also uses.
     */
    public void modifyAlbumInfo(WordAlbum wordAlbum, String pic) {
        addSubscription(apiStores.updateWordAblum(uid, new Gson().toJson(wordAlbum), pic), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.updateSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }


    /**
     * Shares updateSuccess and getDataFail with modifyAlbumInfo, so the view cannot tell from the
     * callback alone which of the two updates finished.
     */
    public void updateTagBean(TagBean tag, String oldPic,int tagType) {
        addSubscription(apiStores.updateTagBean(uid, new Gson().toJson(tag), oldPic,tagType), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.updateSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.getDataFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
