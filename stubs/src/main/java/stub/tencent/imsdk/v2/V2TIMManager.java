// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMManager. The IM SDK is served but runs only
// through its native library, so the app's calls are routed here. The IM service is not rebuilt:
// this is one in-process client with the state the calls need (initialised, logged-in user and
// nickname, joined and muted groups); results reach the callbacks on the main thread, as the SDK's
// do. Messages from other users arrive through V2TIMMessageManager.deliver; a joined group's teacher
// pushes are those that the live classroom's server stand-in schedules for it (livekit.server.url).
package stub.tencent.imsdk.v2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMManager {
    static final int ERR_SDK_NOT_INITIALIZED = 6013;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_FILE_NOT_FOUND = 6022;
    static final int ERR_NOT_IN_GROUP = 10007;
    static final int ERR_MUTED = 10017;

    private static final V2TIMManager instance = new V2TIMManager();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final V2TIMMessageManager messageManager = new V2TIMMessageManager(this);
    private final V2TIMGroupManager groupManager = new V2TIMGroupManager(this);
    private final Map<String, Set<String>> groups = new ConcurrentHashMap<>();
    private final Set<String> mutedGroups = new HashSet<>();
    private boolean initialized;
    private String user;
    private String nickName;
    private V2TIMGroupListener groupListener;

    private V2TIMManager() {
    }

    public static V2TIMManager getInstance() {
        return instance;
    }

    public static V2TIMMessageManager getMessageManager() {
        return instance.messageManager;
    }

    public static V2TIMGroupManager getGroupManager() {
        return instance.groupManager;
    }

    public boolean initSDK(Context context, int sdkAppID, V2TIMSDKConfig config, V2TIMSDKListener listener) {
        initialized = true;
        post(() -> {
            listener.onConnecting();
            listener.onConnectSuccess();
        });
        return true;
    }

    public void unInitSDK() {
        initialized = false;
        user = null;
        groupListener = null;
        messageManager.listeners.clear();
    }

    public void login(String userID, String userSig, V2TIMCallback callback) {
        int error = !initialized ? ERR_SDK_NOT_INITIALIZED : userID == null || userID.isEmpty() ? ERR_INVALID_PARAMETERS : 0;
        if (error == 0) user = userID;
        answer(callback, error);
    }

    public void logout(V2TIMCallback callback) {
        int error = user == null ? ERR_SDK_NOT_LOGGED_IN : 0;
        if (user != null) for (Set<String> members : groups.values()) members.remove(user);
        user = null;
        answer(callback, error);
    }

    public String getLoginUser() {
        return user;
    }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        int error = user == null ? ERR_SDK_NOT_LOGGED_IN : 0;
        if (error == 0) nickName = info.getNickname();
        answer(callback, error);
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int error = user == null ? ERR_SDK_NOT_LOGGED_IN : groupID == null || groupID.isEmpty() ? ERR_INVALID_PARAMETERS : 0;
        if (error == 0) groups.computeIfAbsent(groupID, g -> ConcurrentHashMap.newKeySet()).add(user);
        answer(callback, error);
        if (error == 0) teacherPushes(groupID);
    }

    /** What the group's teacher sends: each push that the live server schedules, its "after" seconds after joining, on the app's clock, while still in the group. */
    private void teacherPushes(String groupID) {
        String server = System.getProperty("livekit.server.url");
        if (server != null) new Thread(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(server + "pushes").openConnection();
                connection.setDoOutput(true);
                connection.getOutputStream().write(new JSONObject().put("roomNumber", groupID).toString().getBytes(StandardCharsets.UTF_8));
                JSONArray pushes = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("pushes");
                for (int i = 0; i < pushes.length(); i++) {
                    JSONObject push = pushes.getJSONObject(i);
                    handler.postDelayed(() -> {
                        Set<String> members = groups.get(groupID);
                        if (user != null && members != null && members.contains(user)) {
                            messageManager.deliver(messageManager.createCustomMessage(push.optJSONObject("push").toString().getBytes(StandardCharsets.UTF_8)),
                                    push.optString("sender"), push.optString("nickName"));
                        }
                    }, push.optLong("after") * 1000);
                }
            } catch (Exception e) {
                // no server, no teacher
            }
        }).start();
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        Set<String> members = groups.get(groupID);
        int error = user == null ? ERR_SDK_NOT_LOGGED_IN : members == null || !members.remove(user) ? ERR_NOT_IN_GROUP : 0;
        answer(callback, error);
    }

    public void setGroupListener(V2TIMGroupListener listener) {
        groupListener = listener;
    }

    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(messageManager.createTextMessage(text), null, groupID, callback);
    }

    public String sendC2CCustomMessage(byte[] data, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        return send(messageManager.createCustomMessage(data), userID, null, callback);
    }

    /** What the group owner does: mutes (or unmutes) the logged-in user in a group. */
    public void setMuted(String groupID, boolean muted) {
        if (muted) mutedGroups.add(groupID); else mutedGroups.remove(groupID);
    }

    /** What the IM server reports when another user enters a joined group. */
    public void memberEnter(String groupID, String userID, String nick) {
        groups.computeIfAbsent(groupID, g -> ConcurrentHashMap.newKeySet()).add(userID);
        post(() -> {
            if (groupListener != null) {
                groupListener.onMemberEnter(groupID, java.util.Collections.singletonList(new V2TIMGroupMemberInfo(userID, nick)));
            }
        });
    }

    private String send(V2TIMMessage message, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        int error = sendError(receiver, groupID);
        if (error == 0) stamp(message);
        answer(callback, error == 0 ? message : null, error);
        return error == 0 ? String.valueOf(message.timestamp) : "";
    }

    int sendError(String receiver, String groupID) {
        if (user == null) return ERR_SDK_NOT_LOGGED_IN;
        if (groupID != null) {
            Set<String> members = groups.get(groupID);
            if (members == null || !members.contains(user)) return ERR_NOT_IN_GROUP;
            if (mutedGroups.contains(groupID)) return ERR_MUTED;
            return 0;
        }
        return receiver == null || receiver.isEmpty() ? ERR_INVALID_PARAMETERS : 0;
    }

    void stamp(V2TIMMessage message) {
        message.sender = user;
        message.nickName = nickName;
        message.self = true;
        message.timestamp = System.currentTimeMillis() / 1000;
    }

    int memberCount(String groupID) {
        Set<String> members = groups.get(groupID);
        return members == null ? -1 : members.size();
    }

    void post(Runnable runnable) {
        handler.post(runnable);
    }

    private void answer(V2TIMCallback callback, int error) {
        if (callback == null) return;
        post(() -> {
            if (error == 0) callback.onSuccess(); else callback.onError(error, "error " + error);
        });
    }

    <T> void answer(V2TIMValueCallback<T> callback, T value, int error) {
        if (callback == null) return;
        post(() -> {
            if (error == 0) callback.onSuccess(value); else callback.onError(error, "error " + error);
        });
    }
}
