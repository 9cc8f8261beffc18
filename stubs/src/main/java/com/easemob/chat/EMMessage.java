/*
 * Stand-in for the Easemob 2.x chat SDK (not served by any registry): an in-memory chat service
 * on this device only; sign-in needs a name and a password, sent messages land in the
 * conversation with the addressee. Only the members the app calls.
 */
package com.easemob.chat;

public class EMMessage {
    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public Direct direct;
    public Status status = Status.CREATE;
    private final TextMessageBody body;
    private final String to;
    private final long msgTime = System.currentTimeMillis();

    private EMMessage(Direct direct, TextMessageBody body, String to) {
        this.direct = direct;
        this.body = body;
        this.to = to;
    }

    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(Direct.SEND, new TextMessageBody(content), username);
    }

    public Object getBody() {
        return body;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
