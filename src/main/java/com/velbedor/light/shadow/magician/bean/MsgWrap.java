/*
 * Immutable wrapper around one message string. Outside the class it can only be made through the
 * static factory getInstance.
 */
package com.velbedor.light.shadow.magician.bean;

public class MsgWrap {
    public final String message;

    private MsgWrap(String message) {
        this.message = message;
    }

    public static MsgWrap getInstance(String message){
        return new MsgWrap(message);
    }
}
