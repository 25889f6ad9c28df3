/*
 * A serializable holder whose two public fields can be read directly or set one at a time.
 */
package com.http.requstData.ajaxModel;

import java.io.Serializable;

/**
 * An unanswered tip of the chat: the message id and the tip's kind.
 */
public class PublicModel implements Serializable {
    public String msgId;
    public String type;

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setType(String type) {
        this.type = type;
    }
}
