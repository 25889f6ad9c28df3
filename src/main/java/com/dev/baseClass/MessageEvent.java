/*
 * Immutable holder of one message string, fixed at construction and only read afterwards.
 */
package com.dev.baseClass;

/**
 * A message passed to a screen's onShowEventMessage.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
