/*
 * Test screen for the ChatManager socket. Buttons log in, disconnect and send a fixed message. The
 * login and logout buttons are switched to match ChatManager.socketLogined. The screen registers
 * with EventBus in initView and unregisters in onDestroy. Any ChatEvent refreshes the buttons, and
 * a LOGIN event also shows a toast. Send and receive events are delivered but ignored.
 */
package com.solradex.im.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.solradex.common.base.BaseActivity;
import com.solradex.im.ChatManager;
import com.solradex.im.Event;
import com.solradex.im.R;
import com.solradex.im.model.ChatMsg;

import de.greenrobot.event.EventBus;

public class MsgTestActivity extends BaseActivity implements View.OnClickListener {

    String title = "Socket.io";

    TextView tvContent, tvLoginOut, tvLogin, tvSend;


    EditText etMsg;


    @Override
    protected int getContentViewRes() {
        return R.layout.activity_test;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!ChatManager.getInstance().socketLogined) {
            ChatManager.getInstance().onLogin();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void initView() {
        EventBus.getDefault().register(this);
        initToolbar(title);
        tvContent = (TextView) findViewById(R.id.tvContent);
        // The content view stays hidden, and received messages are never shown on this screen.
        tvContent.setVisibility(View.GONE);
        tvLoginOut = (TextView) findViewById(R.id.tvLoginOut);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
        tvSend = (TextView) findViewById(R.id.tvSend);
        etMsg = (EditText) findViewById(R.id.etMsg);
        initLoginStatus();
    }

    @Override
    protected void initEvent() {
        tvLogin.setOnClickListener(this);
        tvLoginOut.setOnClickListener(this);
        tvSend.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLogin) {
            ChatManager.getInstance().onLogin();
        } else if (id == R.id.tvLoginOut) {
            // Disconnects the socket directly. The buttons are refreshed only from initView and
            // from ChatEvent handling, not here.
            ChatManager.getInstance().mSocket.disconnect();
        } else if (id == R.id.tvSend) {
            if (!ChatManager.getInstance().socketLogined) {
                showMsg("请先登录！");
            } else {
                // Sends a fixed test message with only msg and uid set. Nothing is added to the
                // screen.
                ChatMsg chatMsg = new ChatMsg();
                chatMsg.msg = "ccc";
                chatMsg.uid = 2;
                ChatManager.getInstance().sendMsg(chatMsg);
            }
        }
    }

    public void initLoginStatus() {
        // Returns early while the views are not yet bound, so a call that comes before
        // findViewById does nothing.
        if (tvLogin == null) {
            return;
        }
        if (ChatManager.getInstance().socketLogined) {
            tvLogin.setVisibility(View.GONE);
            tvLoginOut.setVisibility(View.VISIBLE);
        } else {
            tvLogin.setVisibility(View.VISIBLE);
            tvLoginOut.setVisibility(View.GONE);
        }
    }

    public void onEventMainThread(Event.ChatEvent event) {
        // Every ChatEvent refreshes the buttons below. Only the type LOGIN also shows the success
        // toast.
        if (event.getType().equals("LOGIN")) {
            showMsg("登录成功！");
        }
        initLoginStatus();
    }

    public void onEventMainThread(Event.SendMsgEvent event) {
    }

    public void onEventMainThread(Event.ReceiverMsgEvent event) {
    }
}
