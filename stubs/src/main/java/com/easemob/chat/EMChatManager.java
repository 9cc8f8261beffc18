/*
 * Stand-in for the Easemob 2.x chat SDK (not served by any registry): an in-memory chat service
 * on this device only; sign-in needs a name and a password, sent messages land in the
 * conversation with the addressee. Only the members the app calls.
 */
package com.easemob.chat;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final EMChatOptions options = new EMChatOptions();
    private final Map<String, EMConversation> conversations = new HashMap<String, EMConversation>();
    private final CopyOnWriteArrayList<EMEventListener> listeners = new CopyOnWriteArrayList<EMEventListener>();
    private String user;

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    String currentUser() {
        return user;
    }

    public EMChatOptions getChatOptions() {
        return options;
    }

    public void login(String userName, String password, EMCallBack callBack) {
        if (userName == null || userName.isEmpty() || password == null || password.isEmpty()) {
            callBack.onError(-1, "user name or password is empty");
            return;
        }
        user = userName;
        callBack.onSuccess();
    }

    public void logout() {
        user = null;
    }

    public synchronized EMConversation getConversation(String userName) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null) {
            conversation = new EMConversation();
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    public void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        listeners.addIfAbsent(listener);
    }

    public void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    /**
     * Puts the message into its conversation; it fails while no one is signed in. As with the
     * service, the callback comes later, on another thread.
     */
    public void sendMessage(EMMessage message, EMCallBack callBack) {
        getConversation(message.getTo()).add(message);
        message.status = user == null ? EMMessage.Status.FAIL : EMMessage.Status.SUCCESS;
        if (callBack == null) {
            return;
        }
        final boolean failed = user == null;
        new Thread(() -> {
            if (failed) {
                callBack.onError(-1, "not logged in");
            } else {
                callBack.onSuccess();
            }
        }).start();
    }
}
