/*
 * Sends two requests for the current user and reports each result to the attached
 * AddWordAlbumView: creating an album and adding a word to an album. Each method serializes its
 * model to JSON with Gson and passes it to an apiStores call along with UserInfoDataManager's uid.
 * The request is registered through addSubscription with an ApiCallback, whose onFinish hides the
 * loading indicator in both methods.
 */
package com.solradex.sujian.mvp.addalbum;

import com.google.gson.Gson;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordAlbumItem;

/**
 * 专辑相关Presenter
 * <p>
 **/
public class AddWordAlbumPresenter extends AppPresenter<AddWordAlbumView> {


    /**
     * Attaches the view at once, so mvpView is set before any callback from these requests uses
     * it.
     */
    public AddWordAlbumPresenter(AddWordAlbumView view) {
        attachView(view);
    }

    public void addWordAlbum(WordAlbum album) {
        // Stamps the album with the current user's uid before serialization, so the JSON body and
        // the uid parameter name the same owner.
        album.uid = UserInfoDataManager.getUserInfo().uid;
        addSubscription(apiStores.addWordAblum(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(album)), new ApiCallback<WordAlbum>() {
            @Override
            public void onSuccess(WordAlbum model) {
                mvpView.addAlbumSuccess(model);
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

    public void addWordToAlbum(WordAlbumItem item) {
        // Sends item as given; only the request parameter carries the current uid. Failures go to
        // addToAlbumFail rather than getDataFail.
        addSubscription(apiStores.addWordToAlbum(UserInfoDataManager.getUserInfo().uid, new Gson().toJson(item)), new ApiCallback<String>() {
            @Override
            public void onSuccess(String model) {
                mvpView.addToAlbumSuccess(model);
            }

            @Override
            public void onFailure(String msg) {
                mvpView.addToAlbumFail(msg);
            }

            @Override
            public void onFinish() {
                mvpView.hideLoading();
            }
        });
    }
}
