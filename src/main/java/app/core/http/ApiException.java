/*
 * Unchecked exception carrying a numeric code and a message; getMessage returns the stored
 * message, not the superclass's.
 */
package app.core.http;

public final class ApiException extends RuntimeException {

    private String message;
    private int code;

    @Override
    public String getMessage() {
        return message;
    }

    public  ApiException(int code,  String message) {
        super();
        this.code = code;
        this.message = message;
    }





}
