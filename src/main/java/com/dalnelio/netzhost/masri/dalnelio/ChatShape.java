package com.dalnelio.netzhost.masri.dalnelio;

/**
 * One row in the chat list: who sent it and what they wrote.
 */
public class ChatShape {
    public String UserName, Message;

    /**
     * ChatShapeLayout reads UserName and Message directly, so renaming them empties every chat
     * row.
     */
    public ChatShape(String userName, String message) {
        UserName = userName;
        Message = message;
    }
}
