/*
 * IOException that carries the HTTP status code of a failed request.
 */
package unnamed;

import java.io.IOException;

public final class HttpException extends IOException {
    private static final long serialVersionUID = 1L;
    /**
     * -1 when the exception was built from a message alone.
     */
    public final int statusCode;

    public HttpException(int statusCode) {
        // For 404, the message becomes "Http request failed with status code: 404".
        this("Http request failed with status code: " + statusCode, statusCode);
    }

    public HttpException(String message) {
        this(message, -1);
    }

    public HttpException(String message, int statusCode) {
        this(message, statusCode, null);
    }

    public HttpException(String message, int statusCode, Throwable cause) {
        super(message, cause);
        this.statusCode = statusCode;
    }
}
