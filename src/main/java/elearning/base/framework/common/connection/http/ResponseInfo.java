/*
 * Status and body of one server call. isResponseOK accepts only 200 with a body, so a failed
 * connection (-1, null) never passes.
 */
package elearning.base.framework.common.connection.http;

public class ResponseInfo {
    public int statusCode;
    public String responseString;

    public ResponseInfo(int statusCode, String responseString) {
        this.statusCode = statusCode;
        this.responseString = responseString;
    }

    public boolean isResponseOK() {
        return statusCode == 200 && responseString != null;
    }
}
