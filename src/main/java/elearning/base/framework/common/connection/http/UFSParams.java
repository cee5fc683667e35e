package elearning.base.framework.common.connection.http;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/** The fields of a request to the course server. */
public class UFSParams {
    public enum ParamType {
        JSON
    }

    private final List<BasicNameValuePair> pairs;

    public UFSParams(ParamType type, List<BasicNameValuePair> pairs) {
        this.pairs = pairs;
    }

    /** The pairs as one JSON object. */
    public String toBody() throws JSONException {
        JSONObject body = new JSONObject();
        for (BasicNameValuePair pair : pairs) {
            body.put(pair.getName(), pair.getValue() == null ? JSONObject.NULL : pair.getValue());
        }
        return body.toString();
    }
}
