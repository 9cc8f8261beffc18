// Stand-in for Tencent IM's com.tencent.imsdk.v2.V2TIMMessage (see V2TIMManager).
package stub.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_NONE = 0;
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_ELEM_TYPE_IMAGE = 3;

    private final int elemType;
    private final V2TIMTextElem textElem;
    private final V2TIMCustomElem customElem;
    private final V2TIMImageElem imageElem;
    String sender;
    String nickName;
    boolean self;
    long timestamp;

    V2TIMMessage(V2TIMTextElem text, V2TIMCustomElem custom, V2TIMImageElem image) {
        textElem = text;
        customElem = custom;
        imageElem = image;
        elemType = text != null ? V2TIM_ELEM_TYPE_TEXT
                : custom != null ? V2TIM_ELEM_TYPE_CUSTOM
                : image != null ? V2TIM_ELEM_TYPE_IMAGE : V2TIM_ELEM_TYPE_NONE;
    }

    public int getElemType() {
        return elemType;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public V2TIMImageElem getImageElem() {
        return imageElem;
    }

    public String getSender() {
        return sender;
    }

    public String getNickName() {
        return nickName;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch, when the message was sent. */
    public long getTimestamp() {
        return timestamp;
    }
}
