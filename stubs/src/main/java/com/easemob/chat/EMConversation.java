/*
 * Stand-in for the Easemob 2.x chat SDK (not served by any registry): an in-memory chat service
 * on this device only; sign-in needs a name and a password, sent messages land in the
 * conversation with the addressee. Only the members the app calls.
 */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    synchronized void add(EMMessage message) {
        if (!messages.contains(message)) {
            messages.add(message);
        }
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getMessage(int position) {
        return messages.get(position);
    }
}
