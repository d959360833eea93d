package cn.obnemex.common.http;

/**
 * A request that got no readable success response: its HTTP status (0 when none came) and message.
 */
public class HttpErrorResponse {

    private final int status;

    private final String message;

    public HttpErrorResponse(int status, String message) {
        this.status = status;
        this.message = message;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
