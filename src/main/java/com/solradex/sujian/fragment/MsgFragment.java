/*
 * Shows the signed-in user's recent chat contacts under a header with notice, comment and like
 * rows, and lets each contact be deleted with a right-swipe menu. The presenter fills dataList
 * page by page through loadData(page). EventBus events keep the list current while the view
 * exists: received, sent and offline messages go through saveMsg, which stores the message, bumps
 * an unread counter and moves or inserts the contact at the top, and RecentContactInfo events
 * delete or update one contact. Registration happens in initView and is undone in onDestroyView.
 */
package com.solradex.sujian.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solradex.common.base.BaseEvent;
import com.solradex.common.base.BaseList2Fragment;
import com.solradex.common.base.IBaseListView;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.GlideUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.ChatManager;
import com.solradex.im.Event;
import com.solradex.im.dao.DaoManager;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.model.RecentContactInfo;
import com.solradex.im.presenter.RecentPresenter;
import com.solradex.im.ui.ImListActivity;
import com.solradex.sujian.R;
import com.solradex.sujian.adapter.MsgRecentAdapter;
import com.solradex.sujian.helper.SystemHelper;
import com.solradex.sujian.user.MsgCommentActivity;
import com.solradex.sujian.user.MsgFavActivity;
import com.solradex.sujian.user.MsgNoticeActivity;
import com.solradex.sujian.user.UserFriendActivity;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;

import de.greenrobot.event.EventBus;

import java.util.Iterator;

public class MsgFragment extends BaseList2Fragment<RecentPresenter, RecentContactInfo> implements IBaseListView<RecentContactInfo> {

    /**
     * Assigned in getHeaderView and given click listeners in initEvent, so they stay null until
     * the header has been built.
     */
    protected LinearLayout llComment;

    protected LinearLayout llLike;

    protected LinearLayout llNotice;

    /**
     * 菜单创建器。在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreator = new SwipeMenuCreator() {
        @Override
        public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
            // The creator adds exactly one item, to the right menu, so the click listener's menu
            // position 0 always means this delete button; the 80dp width is converted to pixels
            // for the current screen.
            SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                    .setBackgroundColor(getResources().getColor(R.color.light_red))
                    .setText("删除")
                    .setTextColor(Color.WHITE)
                    .setTextSize(15)
                    .setWidth(DisplayUtils.dip2px(mContext, 80)) // 设置宽。
                    .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            swipeRightMenu.addMenuItem(deleteItem); // 添加一个按钮到右侧菜单。
        }
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private SwipeMenuItemClickListener mMenuItemClickListener = new SwipeMenuItemClickListener() {
        @Override
        public void onItemClick(SwipeMenuBridge menuBridge) {
            // 先关闭菜单
            menuBridge.closeMenu();
            // Item在Adapter中的位置：
            int adapterPosition = menuBridge.getAdapterPosition();

            // Adapter positions include header rows, so subtract them to index dataList. With one
            // header, adapter position 1 maps to item 0.
            int itemPos = adapterPosition - mAdapter.getHeaderLayoutCount();
            // Deletes the stored contact by the row's _id, then removes the row at the same data
            // index from the adapter.
            switch (menuBridge.getPosition()) {
                case 0://删除这个用户
                    DaoManager.getInstance().delRecentContact(dataList.get(itemPos)._id);
                    mAdapter.remove(itemPos);
                    break;
            }
        }
    };

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView; EventBus runs the onEventMainThread
        // handlers below on the main thread, so they may touch dataList and the adapter directly.
        EventBus.getDefault().register(this);
        mRecyclerView = (SwipeMenuRecyclerView) mRootView.findViewById(R.id.recyclerview);
        mSwipeRefreshLayout = (SwipeRefreshLayout) mRootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // canRefresh returns false in this class, so pull-to-refresh starts disabled; initData
        // disables it again.
        mSwipeRefreshLayout.setEnabled(canRefresh());
        mvpPresenter = createPresenter();
        mRecyclerView.setLayoutManager(getLayoutManager());
        mRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // The cast assumes the default animator; turning off change animations stops updated rows
        // from cross-fading.
        final SimpleItemAnimator itemAnimator = (SimpleItemAnimator) mRecyclerView.getItemAnimator();
        itemAnimator.setSupportsChangeAnimations(false);
        mAdapter = getAdapter();
        // Keeps the header and footer showing while the adapter has no items.
        mAdapter.setHeaderFooterEmpty(true, true);
        // isHasEmptyView returns false here, so this branch is skipped and no empty view is
        // installed.
        if(isHasEmptyView()) {
            mEmptyView = LayoutInflater.from(mContext).inflate(R.layout.empty_view, mSwipeRefreshLayout, false);
            // With a header, the empty view fills the screen height minus the header height; with
            // none, it matches the parent.
            mEmptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getHeaderHeight() == 0 ? ViewGroup.LayoutParams.MATCH_PARENT : DisplayUtils.getScreenHeight(mContext) - getHeaderHeight()));
            tvEmpty = (TextView) mEmptyView.findViewById(R.id.tvEmpty);
            mAdapter.setEmptyView(mEmptyView);
            mEmptyView.setVisibility(View.GONE);
        }
        // Each getHeaderView call inflates a fresh header and reassigns the three row fields; the
        // second call's view is the one added, so the fields refer to the rows actually shown.
        if (getHeaderView() != null) {
            mAdapter.addHeaderView(getHeaderView());
        }
        // Load-more is switched off, so this listener only acts if it is enabled again, and even
        // then only while hasNextPage is true.
        mAdapter.setEnableLoadMore(false);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (hasNextPage) {
                    loadData();
                }
            }

        }, mRecyclerView);
        hideToolbar();
        // 设置监听器。
        mRecyclerView.setSwipeMenuCreator(mSwipeMenuCreator);
        mRecyclerView.setSwipeMenuItemClickListener(mMenuItemClickListener);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected boolean isHasEmptyView(){
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected View getHeaderView() {
        // Inflated with the refresh layout as parent only so layout params resolve; the adapter
        // attaches it.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.view_msg_header, mSwipeRefreshLayout, false);
        llLike = (LinearLayout) headerView.findViewById(R.id.llLike);
        ImageView ivLikeIcon = (ImageView) headerView.findViewById(R.id.ivLikeIcon);
        GlideUtils.loadImageView(mContext, R.drawable.ic_word_like, ivLikeIcon, 5);
        ImageView ivCommentIcon = (ImageView) headerView.findViewById(R.id.ivCommentIcon);
        GlideUtils.loadImageView(mContext, R.drawable.ic_msg_comment, ivCommentIcon, 5);
        llComment = (LinearLayout) headerView.findViewById(R.id.llComment);
        llNotice = (LinearLayout) headerView.findViewById(R.id.llNotice);
        return headerView;
    }

    @Override
    protected RecentPresenter createPresenter() {
        return new RecentPresenter(this);
    }

    @Override
    protected void initEvent() {
        // Header rows map to toNext indices: notices 0, comments 1, likes 2.
        llNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNext(0);
            }
        });
        llComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNext(1);
            }
        });
        llLike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toNext(2);
            }
        });
    }

    /**
     * 跳转每类消息
     *
     * @param index
     */
    public void toNext(int index) {
        // Index 0 opens without a login check; indices 1 to 3 stop here when
        // checkLoginStatusAndTip returns false, and any other index starts nothing.
        if(index > 0){
            if(!SystemHelper.checkLoginStatusAndTip(mContext)){
                return;
            }
        }
        Intent intent;
        if (index == 0) {
            intent = new Intent(mContext, MsgNoticeActivity.class);
            startActivity(intent);
        } else if (index == 1) {
            intent = new Intent(mContext, MsgCommentActivity.class);
            startActivity(intent);
        } else if (index == 2) {
            intent = new Intent(mContext, MsgFavActivity.class);
            startActivity(intent);
        } else if (index == 3) {
            // Opens the friend list for the current user with type 0; no header row passes index
            // 3.
            intent = new Intent(mContext, UserFriendActivity.class);
            intent.putExtra("type", 0);
            intent.putExtra("userid", UserInfoDataManager.getUserInfo().uid);
            startActivity(intent);
        }
    }

    @Override
    protected boolean canRefresh() {
        return false;
    }

    @Override
    protected void initData() {
        // Loads only when logged in; otherwise the list stays empty until a LoginSuccess event
        // arrives.
        mSwipeRefreshLayout.setEnabled(false);
        if (SystemHelper.checkLoginStatus(mContext)) {
            loadData();
        }
    }
    @Override
    public void onResume() {
        super.onResume();

        //连接聊天服务器
        if (!ChatManager.getInstance().socketLogined) {
            ChatManager.getInstance().onLogin();
        }
    }

    @Override
    protected void loadData() {
        mvpPresenter.loadData(page);
    }

    @Override
    protected MsgRecentAdapter getAdapter() {
        return new MsgRecentAdapter(dataList);
    }

    /**
     * Clears only the shown list; stored contacts are left in the database.
     */
    public void onEventMainThread(BaseEvent.LoginOutEvent event) {
        dataList.clear();
        mAdapter.notifyDataSetChanged();
    }

    public void onEventMainThread(BaseEvent.LoginSuccess event) {
        // Connects chat, re-allows paging and reloads the contacts for the new user.
        ChatManager.getInstance().onLogin();
        hasNextPage = true;
        loadData();
    }

    public void onEventMainThread(Event.ReceiverMsgEvent event) {
        ChatMsg chatMsg = event.getChatMsg();
        // isMe is set before saving: 0 for received, 1 for sent.
        chatMsg.isMe = 0;
        saveMsg(chatMsg);
    }

    public void onEventMainThread(Event.SendMsgEvent event) {
        ChatMsg chatMsg = event.getChatMsg();
        chatMsg.isMe = 1;
        saveMsg(chatMsg);

    }

    public void onEventMainThread(Event.ReceiverOfflineMsgEvent event) {
        // Each offline message is saved in turn, so the contact of the last message ends up at the
        // top.
        for (ChatMsg chatMsg : event.getChatMsgs()) {
            chatMsg.isMe = 0;
            saveMsg(chatMsg);
        }
    }

    //删除或更新聊天联系人
    public void onEventMainThread(RecentContactInfo recentContactInfo) {
        // A blank msg means the contact should be removed; otherwise its last message and time are
        // updated.
        long recentId = recentContactInfo._id;
        Gson gson = new Gson();
        System.out.println("recentContactInfo" + gson.toJson(recentContactInfo));
        if (StringUtils.isBlank(recentContactInfo.msg)) {
            DaoManager.getInstance().delRecentContact(recentId);
            Iterator<RecentContactInfo> iterator = dataList.iterator();
            while (iterator.hasNext()) {
                RecentContactInfo info = iterator.next();
                if (info._id == recentId) {
                    // Removing inside the iterator loop is only allowed because the loop breaks
                    // right after; continuing would throw ConcurrentModificationException.
                    dataList.remove(info);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        } else {
            // Only msg and createtime are copied into the shown row, and the row is not moved.
            DaoManager.getInstance().updateRecentContact(recentContactInfo, UserInfoDataManager.getUserInfo().uid);

            for (RecentContactInfo info : dataList) {
                if (info._id == recentId) {
                    info.msg = recentContactInfo.msg;
                    info.createtime = recentContactInfo.createtime;
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    private void saveMsg(ChatMsg chatMsg) {
        // msgId is the stored row id; a value of 0 or less is treated as a failed save below.
        int msgId = DaoManager.getInstance().addChatMsg(chatMsg, UserInfoDataManager.getUserInfo().uid);
        // Counts unread only for messages addressed to me while no chat window is open or the open
        // one is with another sender; e.g. sender 42 with chatUid 0 raises key unreadNum_42 from 3
        // to 4, even if the save failed.
        if (chatMsg.toid == UserInfoDataManager.getUserInfo().uid && (ImListActivity.chatUid == 0 || chatMsg.uid != ImListActivity.chatUid)) {
            //不在聊天窗口
            int unreadNumber = (int) SPUtil.get(mContext, "unreadNum_" + chatMsg.uid, 0) + 1;
            System.out.println("unreadNum=" + unreadNumber);
            SPUtil.put(mContext, "unreadNum_" + chatMsg.uid, unreadNumber);
        }
        if (msgId > 0) {
            RecentContactInfo recentContactInfo = new RecentContactInfo();
            recentContactInfo.msg = chatMsg.msg;
            recentContactInfo.createtime = chatMsg.createtime;
            int uid = 0;
            String username = "";
            String userhead = "";
            // Item type 0 is a received message, so the contact is the sender; otherwise it is the
            // recipient.
            if (chatMsg.getItemType() == 0)//收到聊天信息
            {
                uid = chatMsg.uid;
                username = chatMsg.username;
                userhead = chatMsg.userhead;
            } else {
                uid = chatMsg.toid;
                username = chatMsg.toname;
                userhead = chatMsg.tohead;
            }
            //查询是否存在联系人
            int recentId = DaoManager.getInstance().getRecentContactId(uid, UserInfoDataManager.getUserInfo().uid);
            if (recentId > 0) {
                recentContactInfo._id = recentId;
                // The update carries only _id, msg and createtime; name and avatar are kept as
                // stored.
                DaoManager.getInstance().updateRecentContact(recentContactInfo, UserInfoDataManager.getUserInfo().uid);
                //修改界面数据
                int moveIndex = -1;
                // Finds the shown row, refreshes it and moves it to the top; e.g. the row at index
                // 3 goes to 0 and rows 0 to 2 shift to 1 to 3. If the contact is not in dataList,
                // only the database changes.
                for (int i = 0; i < dataList.size(); i++) {
                    RecentContactInfo info = dataList.get(i);
                    if (info._id == recentId) {
                        info.msg = chatMsg.msg;
                        info.createtime = chatMsg.createtime;
                        moveIndex = i;
                        break;
                    }
                }
                if (moveIndex > -1) {
                    RecentContactInfo info = dataList.get(moveIndex);
                    dataList.remove(moveIndex);
                    dataList.add(0, info);//置到最前面

                    mAdapter.notifyDataSetChanged();
                }
            } else {
                // New contacts get name and avatar from the message's other party.
                recentContactInfo.uid = uid;
                recentContactInfo.name = username;
                recentContactInfo.avatar = userhead;
                RecentContactInfo info = DaoManager.getInstance().addRecentContact(recentContactInfo, UserInfoDataManager.getUserInfo().uid);
                // The row is shown only when the database returned a stored contact with a
                // positive id.
                if (info != null && info._id > 0) {
                    dataList.add(0, info);//置到最前面

                    mAdapter.notifyDataSetChanged();
                }


            }
        } else {
            // The failure is shown and no contact is changed.
            showMsg("本地存储失败");
        }
    }
}
