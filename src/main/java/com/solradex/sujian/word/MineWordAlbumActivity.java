/*
 * Shows the signed-in user's word albums in a list and lets the user select and delete several of
 * them at once. Data comes first from a per-user local cache and is refreshed through
 * AlbumListPresenter when the cache timestamp is old. Deletions go through AlbumDelPresenter,
 * whose delSuccess and delFail callbacks update the list. Edit mode is signalled by llDel being
 * visible: the adapter, click handlers and back handling all read that visibility, while the ids
 * set holds the selection and the options menu title records which select action comes next.
 * EventBus updates replace an edited album in place and rewrite the cache.
 */
package com.solradex.sujian.word;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.sujian.R;
import com.solradex.sujian.common.CommonValue;
import com.solradex.sujian.common.Event;
import com.solradex.sujian.data.LocalDataManager;
import com.solradex.sujian.model.WordAlbum;
import com.solradex.sujian.mvp.useralbum.AlbumDelPresenter;
import com.solradex.sujian.mvp.useralbum.AlbumDelView;
import com.solradex.sujian.mvp.useralbum.AlbumListPresenter;
import com.solradex.sujian.mvp.useralbum.AlbumListView;

import de.greenrobot.event.EventBus;

import java.util.HashSet;
import java.util.Iterator;

public class MineWordAlbumActivity extends BaseListActivity<AlbumListPresenter, WordAlbum> implements AlbumDelView, AlbumListView<WordAlbum> {

    @BindView(R.id.llDel)
    LinearLayout llDel;
    @BindView(R.id.tvDel)
    TextView tvDel;
    @BindView(R.id.ivDel)
    ImageView ivDel;
    /**
     * Its title serves as mode state read by onOptionsItemSelected: "编辑" enters edit mode, "全选"
     * selects all, and "取消全选" clears the selection. It is null until onCreateOptionsMenu runs, and
     * onSizeChange dereferences it.
     */
    MenuItem selectMenu;
    /**
     * Ids of the selected albums; being a set, adding an album twice has no effect, and its size
     * is compared with dataList's size to decide whether everything is selected.
     */
    HashSet<Integer> ids = new HashSet<>();
    AlbumDelPresenter albumDelPresenter;

    @Override
    protected void initView() {
        // Registration here is paired with the unregister in onDestroy, so EventBus can deliver
        // UpdateWordAlbumEvent to onEvent while the screen exists.
        EventBus.getDefault().register(this);
        super.initView();
        initToolbar("我的句集");

    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_base_listview_del;
    }

    @Override
    protected void initEvent() {
        llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(mContext)
                        .title("操作提示")
                        .content("确定删除选中句集吗？")
                        .negativeText("取消")
                        .positiveText("删除")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // The delete presenter is created lazily on the first confirmed
                                // deletion and reused afterwards.
                                if (albumDelPresenter == null) {
                                    albumDelPresenter = new AlbumDelPresenter(MineWordAlbumActivity.this);
                                }
                                // The selection is sent as a JSON array of ids; for example, a set
                                // holding 3 and 7 becomes "[3,7]" or "[7,3]", since HashSet order
                                // is not fixed.
                                Gson gson = new Gson();
                                albumDelPresenter.delAlbum(gson.toJson(ids));
                            }
                        })
                        .cancelable(true)
                        .show();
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
        // The key includes the user id, so different accounts keep separate cached lists; the same
        // key plus "time" names the stored refresh timestamp.
        key = "MineAlbumList_" + UserInfoDataManager.getUserInfo().uid;
        llDel.setVisibility(View.GONE);
        localData = LocalDataManager.getUserAblumList(mContext, key);
        if (localData != null) {
            // A cached list whose first entry has id 0 has that entry dropped before display; only
            // the first position is checked.
            if (localData.size() > 0 && localData.get(0).id == 0) {
                localData.remove(0);
            }
            showData(localData);
        }
        // The stored time is in seconds, so a refresh runs when more than 7200 seconds have
        // passed: stored 1000 and now 8300 gives 7300, which refreshes. A missing timestamp
        // defaults to 0, so the first visit always refreshes. Otherwise the cached list stays and
        // the empty view appears if it held nothing.
        if (System.currentTimeMillis() / 1000 -
                (long) SPUtil.get(mContext, key + "time", 0L) > 7200) {
            getRefreshData();
        } else {
            if (dataList.size() == 0) {
                mEmptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected AlbumListPresenter createPresenter() {
        return new AlbumListPresenter(this);
    }

    @Override
    protected void loadData() {
        // page and key come from the base class and initData; hasLoadMore returning false means
        // only the first page is requested.
        mvpPresenter.loadMineData(page, key);
    }

    @Override
    protected BaseQuickAdapter<WordAlbum, BaseViewHolder> getAdapter() {

        return new BaseQuickAdapter<WordAlbum, BaseViewHolder>(R.layout.item_mine_album, dataList) {
            @Override
            protected void convert(BaseViewHolder helper, final WordAlbum wordAlbum) {
                ImageView icon = helper.getView(R.id.ivIcon);
                RelativeLayout rlMain = helper.getView(R.id.rlMain);
                final ImageView ivModify = helper.getView(R.id.ivModify);
                final CheckBox checkBox = helper.getView(R.id.checkBox);
                // Checkbox state is rebuilt from ids on each bind: all selected checks every row,
                // exactly one selected checks only the row with that id, and any other count
                // leaves rows unchecked.
                if (ids.size() == dataList.size()) {
                    checkBox.setChecked(true);
                } else {
                    if (ids.size() == 1) {
                        for (int id : ids) {
                            checkBox.setChecked(id == wordAlbum.id);
                        }
                    } else {
                        checkBox.setChecked(false);
                    }
                }
                // The checkbox shows only in edit mode and the modify icon only outside it. Both
                // are derived from llDel, so a notifyDataSetChanged after a mode change updates
                // every row.
                checkBox.setVisibility(llDel.getVisibility());
                ivModify.setVisibility(llDel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                ivModify.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(mContext, EditAlbumInfoActivity.class);
                        intent.putExtra("data", wordAlbum);
                        startActivity(intent);
                    }
                });
                helper.setText(R.id.tvAlbumName, wordAlbum.name);
                helper.setText(R.id.tvWordNum, "共收录" + wordAlbum.wordnum + "条句子");
                // The icon is requested at 42 dp converted to pixels for both width and height; an
                // album without a picture uses the app icon.
                int imagesize = DisplayUtils.dip2px(mContext, 42);
                if (StringUtils.isNotBlank(wordAlbum.pic)) {
                    GlideUtils.loadImageView(mContext, CommonValue.getImageUrl(wordAlbum.getPic(), imagesize, imagesize), icon, 2);
                } else {
                    GlideUtils.loadImageView(mContext, R.mipmap.appicon, icon, 2);
                }

                rlMain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Outside edit mode, a row with a positive id opens the album details; in
                        // edit mode, or for a row whose id is not positive, the tap toggles the
                        // album in ids instead.
                        if (wordAlbum.id > 0 && llDel.getVisibility() == View.GONE) {
                            Intent wordAlbumInfoIntent = new Intent(mContext, WordAlbumInfoActivity.class);
                            wordAlbumInfoIntent.putExtra("data", wordAlbum);
                            mContext.startActivity(wordAlbumInfoIntent);
                        } else {
                            if (checkBox.isChecked()) {
                                // Removal goes through the iterator so the set is not modified
                                // while a for-each loop walks it, which would throw
                                // ConcurrentModificationException.
                                for (Iterator<Integer> iterator = ids.iterator(); iterator.hasNext(); ) {
                                    int id = iterator.next();
                                    if (id == wordAlbum.id) {
                                        iterator.remove();
                                    }
                                }
                            } else {
                                ids.add(wordAlbum.id);
                            }
                            // The box is flipped after ids changes, so onSizeChange then sees the
                            // new count for the title, the delete button state and the menu title.
                            checkBox.setChecked(!checkBox.isChecked());
                            onSizeChange();
                        }
                    }
                });
                rlMain.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // A long press enters edit mode only from normal mode, with the pressed
                        // album as the single selection, counted in the title and the menu.
                        if (llDel.getVisibility() == View.GONE) {
                            ids.clear();
                            ids.add(wordAlbum.id);
                            showDel();
                            onSizeChange();

                        }
                        return true;
                    }
                });
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_select, menu);
        selectMenu = menu.findItem(R.id.menu_select);
        selectMenu.setTitle("编辑");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each tap acts on the current title: from "编辑" it shows llDel with nothing selected, from
        // "全选" it adds every listed id, and from "取消全选" it clears ids. notifyDataSetChanged then
        // redraws all checkboxes.
        switch (item.getItemId()) {
            case R.id.menu_select:
                if (selectMenu.getTitle().equals("取消全选")) {
                    selectMenu.setTitle("全选");
                    ids.clear();
                    llDel.setEnabled(false);
                    tvTitle.setText("已选择" + ids.size() + "项");
                } else if (selectMenu.getTitle().equals("编辑")) {
                    selectMenu.setTitle("全选");
                    ids.clear();
                    llDel.setEnabled(false);
                    llDel.setVisibility(View.VISIBLE);
                    tvTitle.setText("已选择" + ids.size() + "项");
                } else {
                    for (WordAlbum album : dataList) {
                        ids.add(album.id);
                    }
                    tvTitle.setText("已选择" + ids.size() + "项");
                    selectMenu.setTitle("取消全选");
                    llDel.setEnabled(true);
                }
                mAdapter.notifyDataSetChanged();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the delete button, its text and its icon enabled only while something is selected, and
     * shows the count in the toolbar in edit mode. It also sets the menu title so the next tap
     * selects all or clears; for example, 3 of 3 selected gives "取消全选".
     */
    private void onSizeChange() {
        llDel.setEnabled(ids.size() > 0);
        tvDel.setSelected(ids.size() > 0);
        ivDel.setSelected(ids.size() > 0);
        if (llDel.getVisibility() == View.VISIBLE) {
            tvTitle.setText("已选择" + ids.size() + "项");
        }
        if (ids.size() == dataList.size()) {
            selectMenu.setTitle("取消全选");
        } else {
            selectMenu.setTitle("全选");
        }
    }

    /**
     * Enters edit mode: swipe refresh is disabled so a pull cannot reload the list under the
     * selection, and rebinding shows the checkboxes.
     */
    public void showDel() {
        llDel.setVisibility(View.VISIBLE);
        llDel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.down_enter));
        selectMenu.setVisible(true);
        mSwipeRefreshLayout.setEnabled(false);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Leaves edit mode, clearing the selection and restoring the menu title, the toolbar title and
     * swipe refresh; the empty view is shown when deletions left no albums.
     */
    public void hideDel() {
        llDel.setVisibility(View.GONE);
        ids.clear();
        selectMenu.setTitle("编辑");
        llDel.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.down_out));
        mSwipeRefreshLayout.setEnabled(true);
        tvTitle.setText("我的句集");
        if (dataList.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves edit mode and only closes the screen when edit mode is already off.
        if (llDel.getVisibility() == View.VISIBLE) {
            hideDel();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 更新句集信息
     */
    public void onEvent(Event.UpdateWordAlbumEvent event) {
        // EventBus delivers events to methods named onEvent according to their parameter type. The
        // album with the matching id is replaced in the adapter and the whole list is written back
        // to the cache; an event for an album not in the list is ignored.
        final WordAlbum wordAlbum = event.getWordAlbum();
        for (int i = 0; i < dataList.size(); i++) {
            if (wordAlbum.id == dataList.get(i).id) {
                mAdapter.setData(i, wordAlbum);
                LocalDataManager.saveUserAblumList(mContext, key, dataList);
                break;
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void delSuccess() {
        // Each selected id removes at most one matching album, and the break leaves the inner loop
        // right after remove, before its iterator would throw on the changed list. ids is read
        // here before hideDel clears it, and the trimmed list is then cached.
        for (Integer id : ids) {
            for (WordAlbum item : dataList) {
                if (item.id == id) {
                    dataList.remove(item);
                    break;
                }
            }
        }
        LocalDataManager.saveUserAblumList(mContext, key, dataList);
        hideDel();
    }

    @Override
    public void delFail(String msg) {
        // On failure the message is shown, and edit mode and the selection stay as they were.
        showMsg(msg);
    }

}
