/*
 * Unchecked exception that carries an integer code and its own message; getMessage returns the
 * stored field, so setMessage changes what callers see, while the superclass message stays null.
 */
package com.velbedor.light.shadow.magician.net;

public final class QBApiException extends RuntimeException {
    private int code;
    private String message;

    public QBApiException(int code, String message) {
        super();
        this.code = code;
        this.message = message;
    }

    public final int getCode() {
        return this.code;
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    public final void setCode(int code){
        this.code=code;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
