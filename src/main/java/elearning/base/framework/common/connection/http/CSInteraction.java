/*
 * Sends one request to the course server as a UTF-8 JSON body over HttpURLConnection and returns
 * the status with the decoded body in a ResponseInfo. One shared instance is handed out by
 * getInstance.
 */
package elearning.base.framework.common.connection.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Posts requests to the course server. */
public class CSInteraction {
    private static final CSInteraction instance = new CSInteraction();

    public static CSInteraction getInstance() {
        return instance;
    }

    /** A failed connection gives status -1 and no body. */
    public ResponseInfo post(String url, UFSParams params) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // With these limits a dead server ends in the catch with status -1 instead of blocking
            // the caller without end.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(params.toBody().getBytes("UTF-8"));
            out.close();
            int status = connection.getResponseCode();
            // Statuses of 400 and above read the error stream so the server's error text is kept.
            // That stream can be null, and the null check in the loop then gives an empty body.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; in != null && (n = in.read(buffer)) > 0;) {
                body.write(buffer, 0, n);
            }
            // A reply such as 404 with a body still comes back here, and isResponseOK rejects it.
            return new ResponseInfo(status, body.toString("UTF-8"));
        } catch (Exception e) {
            // Any exception ends here, including a JSONException from toBody and a timeout.
            return new ResponseInfo(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
