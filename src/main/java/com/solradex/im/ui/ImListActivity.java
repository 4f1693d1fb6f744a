/*
 * One-to-one chat screen. The partner and the logged-in user arrive as JSON extras. Stored history
 * is loaded a page at a time through MsgPresenter and put above the shown items. Messages sent
 * here or received through EventBus are added at the end. The static chatUid holds the partner's
 * uid so that incoming messages can be filtered, and onDestroy resets it. Sending goes through the
 * ChatManager singleton and happens only while its socket is logged in.
 */
package com.solradex.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solradex.common.base.BaseListActivity;
import com.solradex.common.model.UserInfo;
import com.solradex.common.tools.DateTimeUtils;
import com.solradex.common.tools.DisplayUtils;
import com.solradex.common.tools.SPUtil;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.ChatManager;
import com.solradex.im.Event;
import com.solradex.im.R;
import com.solradex.im.adapter.MsgAdapter;
import com.solradex.im.model.ChatMsg;
import com.solradex.im.presenter.MsgPresenter;
import com.solradex.im.presenter.MsgView;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ImListActivity extends BaseListActivity<MsgPresenter, ChatMsg> implements MsgView {

    /**
     * user is the logged-in sender and toUser the chat partner. Both are parsed from intent extras
     * in initView and supply the names and avatars of every message.
     */
    private UserInfo user, toUser;
    private TextView tvSend;
    private EditText etMsg;
    public int bottomStatusHeight = 0;
    private RelativeLayout rlMain;
    /**
     * Static, so it is shared by every instance. It starts at 0, holds the open partner's uid
     * while this screen lives and returns to 0 in onDestroy. ReceiverMsgEvent handling uses it to
     * pick which messages to show.
     */
    public static int chatUid = 0;
    /**
     * Value of the _id extra, passed on to MsgAdapter. It is 0 when the extra is absent.
     */
    private long recentId;

    public ImListActivity() {
        pageCount = 15;// DaoManager 每页 15 条
    }

    @Override
    protected int getContentViewRes() {
        return R.layout.activity_im;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tries to log in again each time the screen comes back, because sendMsg refuses to send
        // until socketLogined is true.
        if (!ChatManager.getInstance().socketLogined) {
            ChatManager.getInstance().onLogin();
        }
    }

    @Override
    protected void initView() {
        // rlMain and recentId are read before super.initView() because getAdapter passes both to
        // MsgAdapter.
        rlMain = (RelativeLayout) findViewById(R.id.rlMain);
        // Registered here and unregistered in onDestroy. The onEventMainThread methods below
        // receive the posted events on the main thread.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String json = bundle.getString("touser");
            recentId = bundle.getLong("_id");
            if (StringUtils.isNotBlank(json)) {
                toUser = new Gson().fromJson(json, UserInfo.class);
                chatUid = toUser.uid;
                // Resets this partner's unread counter. For uid 42 the key is "unreadNum_42".
                SPUtil.put(mContext, "unreadNum_"+chatUid, 0);

            }

            json = bundle.getString("user");
            if (StringUtils.isNotBlank(json)) {
                user = new Gson().fromJson(json, UserInfo.class);
            }

            // Everything from here runs only when extras were passed. toUser is expected to be set
            // from the touser extra by this point, since its nickname becomes the title.
            initToolbar(toUser.nickname);
            // mAdapter is used on the next line, so the base setup has to run before it.
            super.initView();
            // Older history is paged by pull-to-refresh at the top through onRefresh, not by
            // load-more at the bottom.
            mAdapter.setEnableLoadMore(false);
            bottomStatusHeight = DisplayUtils.getNavigationBarHeight(mContext);

            etMsg = (EditText) findViewById(R.id.etMsg);
            tvSend = (TextView) findViewById(R.id.tvSend);
        }
    }

    @Override
    public void initEvent() {

        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendMsg();
            }
        });
    }

    /**
     * Builds the message from the user and toUser fields, sends it, then adds it locally. The text
     * is trimmed first, so whitespace-only input sends nothing. When the socket is not logged in,
     * only a toast is shown and the typed text is kept.
     */
    public void sendMsg() {
        if (ChatManager.getInstance().socketLogined) {
            String msg = etMsg.getText().toString().trim();
            if (StringUtils.isNotBlank(msg)) {
                ChatMsg chatMsg = new ChatMsg();
                chatMsg.uid = user.uid;
                chatMsg.username = user.nickname;
                chatMsg.userhead = user.avatar;
                chatMsg.toid = toUser.uid;
                chatMsg.tohead = toUser.avatar;
                chatMsg.toname = toUser.nickname;
                chatMsg.msg = msg;
                ChatManager.getInstance().sendMsg(chatMsg);

                // The message is shown at once with local time and isMe = 1, before any reply
                // arrives. MaxMessageEvent relies on it being the last of mine.
                chatMsg.isMe = 1;
                chatMsg.createtime = DateTimeUtils.getDateTime();
                dataList.add(chatMsg);
                mAdapter.notifyDataSetChanged();
                etMsg.setText("");
                // Scrolls to the new last item so the sent message is visible.
                mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
            }
        } else {
            // Toast telling the user that the server connection is interrupted.
            showMsg("服务端连接中断");
        }

    }

    /**
     * Fills in the display names and avatars of a stored message from the two known users. If the
     * sender uid equals the logged-in uid, the message is marked isMe = 1 and its sender fields
     * come from user. Otherwise the sender fields come from toUser, and isMe keeps whatever value
     * it had. Example: with user.uid 5 and toUser.uid 9, a message with uid 9 gets toUser's
     * nickname as username and user's nickname as toname.
     */
    public ChatMsg formatChatMsg(ChatMsg chatMsg) {
        if (chatMsg.uid == user.uid) {
            chatMsg.isMe = 1;
            chatMsg.username = user.nickname;
            chatMsg.userhead = user.avatar;
            chatMsg.toname = toUser.nickname;
            chatMsg.tohead = toUser.avatar;
        } else {
            chatMsg.username = toUser.nickname;
            chatMsg.userhead = toUser.avatar;
            chatMsg.toname = user.nickname;
            chatMsg.tohead = user.avatar;
        }
        return chatMsg;
    }

    public void onEventMainThread(Event.SendMsgEvent event) {
    }

    /**
     * Removes the last message of mine, the one just sent, and shows the event text.
     */
    public void onEventMainThread(Event.MaxMessageEvent event) {
        // Walks from the end, so only the newest item with isMe 1 is removed, and at most one
        // item.
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i).isMe == 1) {
                mAdapter.remove(i);
                break;
            }
        }
        showMsg(event.getMsg());
    }

    /**
     * Only messages whose sender uid equals chatUid are shown. Messages from any other user are
     * ignored here. Shown messages are marked isMe = 0 and added at the end.
     */
    public void onEventMainThread(Event.ReceiverMsgEvent event) {
        ChatMsg chatMsg = event.getChatMsg();

        System.out.println("chatMsg" + (new Gson()).toJson(chatMsg));
        if (chatMsg.uid == chatUid) {
            chatMsg.isMe = 0;
            dataList.add(chatMsg);
            mAdapter.notifyDataSetChanged();
            mRecyclerView.smoothScrollToPosition(mAdapter.getItemCount() - 1);
        }
    }

    /**
     * Tells the base list that nothing loads at the bottom. Older pages come only through
     * onRefresh.
     */
    @Override
    protected boolean hasLoadMore() {
        return false;
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        // stackFromEnd makes a short conversation fill the list from the bottom up.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setStackFromEnd(true);
        return layoutManager;
    }



    @Override
    protected void initData() {
        // Loads the page held in the page field. onRefresh increments that field to fetch older
        // history.
        loadData();
    }

    @Override
    public void showData(List<ChatMsg> list) {
        // Each message is inserted at index 0, so a page ends up in reverse order above the items
        // already shown. For example, a page [c, b, a] becomes a, b, c, followed by the earlier
        // items.
        for (ChatMsg chatMsg : list) {
            dataList.add(0, formatChatMsg(chatMsg));
        }
        // A short page means there is no older history. With pageCount 15, a page of 12 turns off
        // pull-to-refresh for good.
        hasPrePage = list.size() >= pageCount;
        if (!hasPrePage) {
            mSwipeRefreshLayout.setEnabled(false);
        }
        mAdapter.notifyDataSetChanged();
        mSwipeRefreshLayout.setRefreshing(false);
        // Only the first page jumps to the last item. Pages loaded later by pull-to-refresh do not
        // scroll.
        if (page == 1) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            layoutManager.scrollToPositionWithOffset(mAdapter.getItemCount() - 1, 0);
        }
    }

    @Override
    public void onRefresh() {
        // Does nothing once a short page has cleared hasPrePage. page advances only when a load is
        // actually issued.
        if (hasPrePage) {
            page++;
            loadData();
        }
    }

    @Override
    protected MsgPresenter createPresenter() {
        return new MsgPresenter(this);
    }

    @Override
    protected void loadData() {
        // Passes the partner uid and the current page. The presenter adds the logged-in uid
        // itself.
        mvpPresenter.loadData(toUser.uid,page);
    }

    @Override
    protected BaseQuickAdapter getAdapter() {
        return new MsgAdapter(mContext, dataList, recentId,rlMain);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_userinfo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.userinfo) {
            Intent intent = new Intent(mContext, UserInfoActivity.class);
            // Passed as a Serializable extra. UserInfoActivity reads it back with getSerializable
            // under the same key.
            intent.putExtra("userInfo", toUser);
            startActivity(intent);
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Resets the shared partner uid to 0 so that later ReceiverMsgEvent filtering no longer
        // matches this partner.
        chatUid = 0;
        EventBus.getDefault().unregister(this);
    }
}
