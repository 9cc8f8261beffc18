/*
 * Stand-in for the Easemob 2.x chat SDK (not served by any registry): an in-memory chat service
 * on this device only; sign-in needs a name and a password, sent messages land in the
 * conversation with the addressee. Only the members the app calls.
 */
package com.easemob.chat;

public class EMChat {
    private static final EMChat INSTANCE = new EMChat();

    public static EMChat getInstance() {
        return INSTANCE;
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().currentUser() != null;
    }
}
