// Stand-in for the SDK's REST API server: thrown by a handler (or a Request helper) to answer
// with an error status and the body {"error":["message"]}.
package com.melvodor.stub;

public class ApiError extends RuntimeException {
    private static final long serialVersionUID = 1L;
    public final int status;

    public ApiError(int status, String message) {
        super(message);
        this.status = status;
    }
}
