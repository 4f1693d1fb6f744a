/*
 * Fetches one page of words for a tag and hands it to a TagView. A non-empty first page is saved
 * through LocalDataManager under a per-user, per-tag key and also drives showHeader with the tag's
 * details, so the header is set once while later pages only go to showData. Errors go to
 * getDataFail, and hideLoading runs from onFinish.
 */
package com.solradex.sujian.mvp.tag;

import com.solradex.common.AppContext;
import com.solradex.common.http.callback.ApiCallback;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.http.AppPresenter;
import com.solradex.sujian.model.TagData;

public class TagPresenter extends AppPresenter<TagView> {
    public TagPresenter(TagView view) {
        attachView(view);
    }

    public void loadData(final int tagType, final int tagId, final int page) {
        // Caches per user, tag type and tag. For uid 7, tagType 1 and tagId 3 the key is "words_7_1_3".
        final String key = "words_" + uid + "_" + tagType +"_" + tagId;
        addSubscription(apiStores.getTagData(uid, tagType, tagId, page), new ApiCallback<TagData>() {

            @Override
            public void onSuccess(TagData model) {
                // Page 2, or a first page with no words, skips both the save and the header and
                // goes straight to showData.
                if (page == 1 && model.wordBeenList.size() > 0){
                    LocalDataManager.saveWordList(AppContext.getInstance().getApplicationContext(), key, model.wordBeenList);
                    mvpView.showHeader(model.tagBean);
                }
                mvpView.showData(model.wordBeenList);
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
