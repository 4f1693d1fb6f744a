package com.solradex.sujian.word;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.model.WordAlbumItem;
import com.solradex.sujian.model.WordBean;
import com.solradex.sujian.mvp.addalbum.AddWordAlbumPresenter;
import com.solradex.sujian.mvp.addalbum.AddWordAlbumView;
import com.solradex.sujian.mvp.useralbum.AlbumListPresenter;
import com.solradex.sujian.mvp.useralbum.AlbumListView;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 加入句集：从我的句集（缓存 MineAlbumList_<uid>，首页已预取）中选一个加入句子；
 * 也可以先新建句集，建好后句子直接加入新句集
 */
public class AddWordAlbumActivity extends BaseListActivity<AlbumListPresenter, WordAlbum> implements AlbumListView<WordAlbum>, AddWordAlbumView {

    WordBean wordBean;
    AddWordAlbumPresenter addWordAlbumPresenter;
    //正在加入的句集在 dataList 中的位置，加入成功后它的句子数加一
    int albumPos;

    @Override
    protected void initView() {
        wordBean = (WordBean) getIntent().getSerializableExtra("word");
        addWordAlbumPresenter = new AddWordAlbumPresenter(this);
        super.initView();
        initToolbar("加入句集");
    }

    @Override
    protected View getHeaderView() {
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_user_album, mRecyclerView, false);
        ((TextView) headerView.findViewById(R.id.tvAlbumName)).setText("新建句集");
        headerView.findViewById(R.id.tvWordNum).setVisibility(View.GONE);
        ((ImageView) headerView.findViewById(R.id.ivIcon)).setImageResource(R.drawable.ic_add_album);
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddAlbumDialog();
            }
        });
        return headerView;
    }

    @Override
    protected void initEvent() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                albumPos = position;
                addToAlbum(dataList.get(position).id);
            }
        });
    }

    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected void initData() {
        tvEmpty.setText("暂无句集");
        key = "MineAlbumList_" + UserInfoDataManager.getUserInfo().uid;
        localData = LocalDataManager.getUserAblumList(mContext, key);
        if (localData.size() > 0 && localData.get(0).id == 0) {
            localData.remove(0);
        }
        showData(localData);
        //和首页一样：缓存的句集数与 albumnum 不一致时才重新请求
        if (UserInfoDataManager.getUserInfo().albumnum != dataList.size()) {
            getRefreshData();
        }
    }

    @Override
    protected AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this);
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadMineData(page, key);
    }

    @Override
    protected BaseQuickAdapter<WordAlbum, BaseViewHolder> getAdapter() {
        return albumAdapter(dataList);
    }

    /**
     * 句集行（热门句集共用）：图片、名称和句子数
     */
    static BaseQuickAdapter<WordAlbum, BaseViewHolder> albumAdapter(List<WordAlbum> list) {
        return new BaseQuickAdapter<WordAlbum, BaseViewHolder>(R.layout.item_user_album, list) {
            @Override
            protected void convert(BaseViewHolder helper, WordAlbum wordAlbum) {
                helper.setText(R.id.tvAlbumName, wordAlbum.name);
                helper.setText(R.id.tvWordNum, "共收录" + wordAlbum.wordnum + "条句子");
                ImageView icon = helper.getView(R.id.ivIcon);
                int imageSize = DisplayUtils.dip2px(mContext, 42);
                if (StringUtils.isNotBlank(wordAlbum.pic)) {
                    GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(wordAlbum.getPic(), imageSize, imageSize), icon, 2);
                } else {
                    GlideUtils.loadImageView(mContext, R.mipmap.appicon, icon, 2);
                }
            }
        };
    }

    private void addToAlbum(int aid) {
        WordAlbumItem item = new WordAlbumItem();
        item.uid = UserInfoDataManager.getUserInfo().uid;
        item.aid = aid;
        item.wid = wordBean.id;
        showLoading("正在加入...");
        addWordAlbumPresenter.addWordToAlbum(item);
    }

    /**
     * 新建句集：名称去掉首尾空格后不能为空
     */
    private void showAddAlbumDialog() {
        final WordAlbum wordAlbum = new WordAlbum();
        MaterialDialog dialog = new MaterialDialog.Builder(mContext)
                .title("新建句集")
                .customView(R.layout.dialog_add_ablum, true)
                .positiveText("提交")
                .negativeText(android.R.string.cancel)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        EditText etAlbumName = dialog.getCustomView().findViewById(R.id.etAblumName);
                        wordAlbum.name = etAlbumName.getText().toString().trim();
                        showLoading("正在提交...");
                        addWordAlbumPresenter.addWordAlbum(wordAlbum);
                    }
                })
                .build();
        final View positiveAction = dialog.getActionButton(DialogAction.POSITIVE);
        final TextView tvLength = dialog.getCustomView().findViewById(R.id.tvLength);
        ((EditText) dialog.getCustomView().findViewById(R.id.etAblumName)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int length = s.toString().trim().length();
                positiveAction.setEnabled(length > 0);
                tvLength.setText(length + "/20");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ((CheckBox) dialog.getCustomView().findViewById(R.id.isMe)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                wordAlbum.isMe = isChecked ? 1 : 0;
            }
        });
        dialog.show();
        positiveAction.setEnabled(false);
    }

    /**
     * 新句集放在最前面，句集数加一，然后把句子加进去
     */
    @Override
    public void addAlbumSuccess(WordAlbum album) {
        UserInfo userInfo = UserInfoDataManager.getUserInfo();
        userInfo.albumnum++;
        UserInfoDataManager.saveUserInfo(userInfo);
        dataList.add(0, album);
        mEmptyView.setVisibility(View.GONE);
        mAdapter.notifyDataSetChanged();
        LocalDataManager.saveUserAblumList(mContext, key, dataList);
        albumPos = 0;
        addToAlbum(album.id);
    }

    @Override
    public void addToAlbumSuccess(String msg) {
        WordAlbum wordAlbum = dataList.get(albumPos);
        wordAlbum.wordnum++;
        LocalDataManager.saveUserAblumList(mContext, key, dataList);
        EventBus.getDefault().post(new Event.UpdateWordAlbumEvent(wordAlbum));
        showMsg(msg);
        finish();
    }

    @Override
    public void addToAlbumFail(String msg) {
        showMsg(msg);
    }
}
