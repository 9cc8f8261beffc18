// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMMessageManager (see V2TIMManager).
package stub.tencent.imsdk.v2;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class V2TIMMessageManager {
    private final V2TIMManager im;
    final List<V2TIMAdvancedMsgListener> listeners = new CopyOnWriteArrayList<>();

    V2TIMMessageManager(V2TIMManager im) {
        this.im = im;
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        listeners.remove(listener);
    }

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null, null);
    }

    public V2TIMMessage createCustomMessage(byte[] data) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data), null);
    }

    public V2TIMMessage createImageMessage(String imagePath) {
        return new V2TIMMessage(null, null, new V2TIMImageElem(imagePath));
    }

    /**
     * Sends to a user (receiver) or a group (groupID). Fails with 6014 when not logged in, 10007
     * when not in the group, 10017 when muted there, 6022 for an image whose file does not exist.
     */
    public String sendMessage(V2TIMMessage message, String receiver, String groupID, int priority,
                              boolean onlineUserOnly, Object offlinePushInfo,
                              V2TIMSendCallback<V2TIMMessage> callback) {
        int error = im.sendError(receiver, groupID);
        V2TIMImageElem image = message.getImageElem();
        if (error == 0 && image != null && !new File(image.getPath()).exists()) error = V2TIMManager.ERR_FILE_NOT_FOUND;
        if (error == 0) im.stamp(message);
        im.answer(callback, error == 0 ? message : null, error);
        return error == 0 ? String.valueOf(message.timestamp) : "";
    }

    /**
     * What the IM server's push does: hands a message from another user to the listeners, on the
     * main thread.
     */
    public void deliver(V2TIMMessage message, String sender, String nickName) {
        message.sender = sender;
        message.nickName = nickName;
        message.self = false;
        message.timestamp = System.currentTimeMillis() / 1000;
        im.post(() -> {
            for (V2TIMAdvancedMsgListener listener : listeners) listener.onRecvNewMessage(message);
        });
    }
}
