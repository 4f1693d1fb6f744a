package com.solradex.sujian.word;

import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.helper.GetImageCacheTask;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.adapter.WordDetailAdapter;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.common.MyEnums;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.helper.ShareHelper;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.albuminfo.AlbumInfoPresenter;
import com.solradex.sujian.mvp.albuminfo.AlbumInfoView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 句集详情：头部是句集的图片、名称、句子数和简介，下面是句集里的句子；
 * 自己的句集可以编辑，句子的“移除句集”（RemoveAlbumWordEvent）把它移出句集
 */
public class WordAlbumInfoActivity extends BaseListActivity<AlbumInfoPresenter, WordBean> implements AlbumInfoView<WordBean> {

    WordAlbum wordAlbum;
    ImageView ivPic;
    TextView tvAlbumName;
    TextView tvWordNum;
    TextView tvIntro;
    //正在移除的句子
    WordBean removeWord;

    @Override
    protected void initView() {
        EventBus.getDefault().register(this);
        wordAlbum = (WordAlbum) getIntent().getSerializableExtra("data");
        super.initView();
        initToolbar(wordAlbum.name);
    }

    @Override
    protected View getHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.layout_tag_header, mSwipeRefreshLayout, false);
        ivPic = (ImageView) headerView.findViewById(R.id.ivPic);
        tvAlbumName = (TextView) headerView.findViewById(R.id.tvTagName);
        tvWordNum = (TextView) headerView.findViewById(R.id.tvJoinNum);
        tvIntro = (TextView) headerView.findViewById(R.id.tvIntro);
        return headerView;
    }

    @Override
    protected void initEvent() {
    }

    @Override
    protected void initData() {
        showHeader();
        tvEmpty.setText("句集里还没有句子");
        key = "albumWords_" + UserInfoDataManager.getUserInfo().uid + "_" + wordAlbum.id;
        localData = LocalDataManager.getWordList(mContext, key);
        getRefreshData();
    }

    private void showHeader() {
        tvTitle.setText(wordAlbum.name);
        tvAlbumName.setText(wordAlbum.name);
        tvWordNum.setText("共收录" + wordAlbum.wordnum + "条句子");
        tvIntro.setVisibility(StringUtils.isNotBlank(wordAlbum.descpt) ? View.VISIBLE : View.GONE);
        tvIntro.setText(wordAlbum.descpt);
        if (StringUtils.isNotBlank(wordAlbum.pic)) {
            GlideUtils.loadImageView(mContext, wordAlbum.getPic(), ivPic);
        }
    }

    @Override
    protected AlbumInfoPresenter createPresenter() {
        return new AlbumInfoPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(wordAlbum.id, page, key);
    }

    @Override
    protected WordDetailAdapter getAdapter() {
        return new WordDetailAdapter(mContext, dataList, MyEnums.WordFrom.ALBUM);
    }

    /**
     * presenter 发来 null 表示刚缓存过，先显示缓存，随后的请求结果再替换它；缓存只是第 1 页
     */
    @Override
    public void showData(List<WordBean> wordList) {
        if (wordList == null && page > 1)
            return;
        super.showData(wordList == null ? localData : wordList);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_tags_more, menu);
        menu.findItem(R.id.edit).setVisible(wordAlbum.uid == UserInfoDataManager.getUserInfo().uid);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.edit) {
            Intent intent = new Intent(mContext, EditAlbumInfoActivity.class);
            intent.putExtra("data", wordAlbum);
            startActivity(intent);
        } else if (item.getItemId() == R.id.share) {
            if (StringUtils.isNotBlank(wordAlbum.pic)) {
                new GetImageCacheTask(mContext, new GetImageCacheTask.GetImageCacheResult() {
                    @Override
                    public void onSuccess(String targetPath) {
                        ShareHelper.shareWordAlbum(mContext, wordAlbum, targetPath);
                    }
                }).execute(wordAlbum.getPic());
            } else {
                ShareHelper.shareWordAlbum(mContext, wordAlbum, "");
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 句子行的位置含头部，减去头部数才是 dataList 中的位置
     */
    public void onEventMainThread(Event.RemoveAlbumWordEvent event) {
        // Only the page on top: an album page left open under it would take the position for a word of its own.
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED))
            return;
        int index = event.getPosition() - mAdapter.getHeaderLayoutCount();
        if (index >= 0 && index < dataList.size()) {
            removeWord = dataList.get(index);
            showLoading("正在移除...");
            mvpPresenter.removeAlbumWord(wordAlbum.id, removeWord.id);
        }
    }

    @Override
    public void removeSuccess(String msg) {
        showMsg(msg);
        int index = dataList.indexOf(removeWord);
        if (index >= 0) {
            mAdapter.remove(index);
        }
        LocalDataManager.saveWordList(mContext, key, dataList);
        if (dataList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        wordAlbum.wordnum--;
        showHeader();
        EventBus.getDefault().post(new Event.UpdateWordAlbumEvent(wordAlbum));
    }

    /**
     * 句集信息修改后（EditAlbumInfoActivity）刷新头部
     */
    public void onEventMainThread(Event.UpdateWordAlbumEvent event) {
        if (event.getWordAlbum().id == wordAlbum.id) {
            wordAlbum = event.getWordAlbum();
            showHeader();
        }
    }

    @Override
    public void updateSuccess(String msg) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
