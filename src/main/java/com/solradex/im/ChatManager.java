/*
 * Keeps one process-wide Socket.IO client for chat: init builds the singleton, which connects at
 * once only when the stored user's uid is positive. On each connect the client sends the uid under
 * LOGIN. Incoming socket events are handled by the listener fields and republished on the default
 * EventBus as Event classes: connection state as ChatEvent, and received, echoed and offline
 * messages as ChatMsg objects decoded from JSON with Gson. socketLogined records whether the
 * server has answered LOGIN and is cleared on disconnect. init must run before getInstance.
 */
package com.solradex.im;

import android.content.Context;
import android.util.Log;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import com.google.gson.Gson;
import com.solradex.common.base.BaseCommonValue;
import com.solradex.common.data.UserInfoDataManager;
import com.solradex.common.tools.StringUtils;
import com.solradex.im.model.ChatMsg;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ChatManager {

    private static final String TAG = "ChatManager";
    public Socket mSocket;
    /**
     * True only after the server's LOGIN event arrives; the disconnect listener resets it to
     * false.
     */
    public boolean socketLogined = false;
    public int uid;

    /**
     * Singleton set by init; getInstance throws until then.
     */
    private static ChatManager instance;

    public static ChatManager getInstance() {
        if (instance == null) {
            throw new RuntimeException(ChatManager.class.getSimpleName() + "has not been initialized!");
        }
        return instance;
    }

    /**
     * Throws on a second call, so it must run once per process, as ImApp.onCreate does.
     */
    public static void init(Context context) {
        if (instance != null) {
            throw new RuntimeException(ChatManager.class.getSimpleName() + " can not be initialized multiple times!");
        }
        instance = new ChatManager(context);
    }

    /**
     * With no logged-in user (uid 0 or less) no socket is created here; onLogin later creates and
     * connects it.
     */
    public ChatManager(Context context) {
        if (UserInfoDataManager.getUserInfo().uid > 0) {
            initSocket();
        }
    }

    /**
     * 初始化Socket,并连接监听
     */
    public void initSocket() {
        // The client is built once and reused, so later calls reconnect the same object.
        if (mSocket == null) {
            try {
                mSocket = IO.socket(BaseCommonValue.CHAT_SERVER_URL);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        mSocket.connect();
        mSocket.on("connect", onConnect);
        mSocket.on("disconnect", onDisconnect);
        mSocket.on("LOGIN", onLogin);
        mSocket.on("OFFLINEMSG", onReceiveOfflineMessage);
        mSocket.on("MAXMESSAGE", onMaxMessage);
        mSocket.on("SENDSUCCESSMSG", onSendMessage);
        mSocket.on("RECEIVEMSG", onReceiveMessage);
        mSocket.on("connect_error", onConnectError);
        mSocket.on("connect_timeout", onConnectError);
    }

    /**
     * 关闭Socket连接
     */
    public void closeSocket() {
        if (mSocket != null) {
            mSocket.disconnect();
        }
    }

    /**
     * 发送消息
     */
    public void sendMsg(ChatMsg chatMsg) {
        // The ChatMsg goes out as a Gson JSON string, and mSocket must already exist; the server's
        // echo comes back under SENDSUCCESSMSG and is posted as SendMsgEvent.
        mSocket.emit("SENDMSG", new Gson().toJson(chatMsg));
    }

    /**
     * Three cases: with no socket yet, initSocket runs; if connected() is false, connect() is called again;
     * otherwise the current uid is sent under "LOGIN" as a decimal string.
     */
    public void onLogin() {
        if (mSocket == null) {
            initSocket();
        } else if (!mSocket.connected()) {
            mSocket.connect();
        } else {
            mSocket.emit("LOGIN", "" + UserInfoDataManager.getUserInfo().uid);
        }
    }

    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "diconnected");
            socketLogined = false;
            EventBus.getDefault().post(new Event.ChatEvent("disconnect"));
        }
    };

    /**
     * Shares its name with the onLogin() method; this field handles the server's LOGIN reply,
     * posting a "LOGIN" ChatEvent and marking the socket logged in.
     */
    private Emitter.Listener onLogin = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            Log.i(TAG, "login_success");
            EventBus.getDefault().post(new Event.ChatEvent("LOGIN"));
            socketLogined = true;
        }
    };

    private Emitter.Listener onSendMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // The payload is read as a JSON string from args[0] and mapped by Gson to one ChatMsg.
            String message = (String) args[0];
            Log.i(TAG, "receiver msg:" + message);
            ChatMsg chatMsg = new Gson().fromJson(message, ChatMsg.class);
            EventBus.getDefault().post(new Event.SendMsgEvent(chatMsg));
        }
    };

    //单条消息
    private Emitter.Listener onReceiveMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            String message = (String) args[0];
            Log.i(TAG, "receiver msg:" + message);
            ChatMsg chatMsg = new Gson().fromJson(message, ChatMsg.class);
            EventBus.getDefault().post(new Event.ReceiverMsgEvent(chatMsg));
        }
    };

    //离线消息
    private Emitter.Listener onReceiveOfflineMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {

            String message = (String) args[0];
            // A blank payload posts nothing.
            if (StringUtils.isNotBlank(message)) {
                // TypeToken keeps the List<ChatMsg> generic type, so Gson builds ChatMsg elements
                // instead of plain maps.
                List<ChatMsg> messages = new Gson().fromJson(message, new com.google.gson.reflect.TypeToken<List<ChatMsg>>() {
                }.getType());
                System.out.println("ReceiveOfflineMessage=" + messages.size());
                EventBus.getDefault().post(new Event.ReceiverOfflineMsgEvent(messages));
            }

        }
    };

    private Emitter.Listener onMaxMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            String message = (String) args[0];
            Log.i(TAG, "onMaxMessage" + message);
            // The raw payload string is passed on without parsing.
            EventBus.getDefault().post(new Event.MaxMessageEvent(message));
        }
    };

    /**
     * Registered for both connect_error and connect_timeout, so subscribers see "connect_error"
     * for either.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            EventBus.getDefault().post(new Event.ChatEvent("connect_error"));
            Log.i(TAG, "onConnectError");
        }
    };

    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            // Each "connect" runs onLogin, which sends the uid once connected() is true.
            onLogin();
        }
    };
}
