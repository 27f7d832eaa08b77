/*
 * sendRequest builds the whole exchange in one call. encode joins the map entries as UTF-8
 * URL-encoded key=value pairs separated by '&'; GET appends them to the URL, POST writes them as
 * the body. The response is read line by line from the input stream, or from the error stream when
 * the status is 400 or above, and the connection is closed in every case.
 */
package gbs.rizki.menuresto;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends one HTTP request with form parameters and returns the response body. GET puts the
 * parameters in the query string, POST sends them form-encoded in the body. Any failure gives an
 * empty string. Runs on the calling thread.
 */
public class HttpRequestApi {

    public enum Method {GET, POST}

    private final String url;
    private final Map<String, String> params;
    private final Method method;

    public HttpRequestApi(String url, Map<String, String> params, Method method) {
        this.url = url;
        this.params = params;
        this.method = method;
    }

    public String sendRequest() {
        HttpURLConnection conn = null;
        try {
            String data = encode(params);
            String target = url;
            if (method == Method.GET && !data.equals("")) {
                target += (url.contains("?") ? "&" : "?") + data;
            }
            conn = (HttpURLConnection) new URL(target).openConnection();
            // Each of connect and read may wait up to 15 seconds before failing into the
            // empty-string result.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            conn.setRequestMethod(method.name());
            if (method == Method.POST) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                OutputStream os = conn.getOutputStream();
                os.write(data.getBytes("UTF-8"));
                os.close();
            }
            // Error statuses still return their body, so a caller gets the same kind of text for
            // success and failure and must judge it by content.
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            if (in == null) return "";
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Every line, the last one too, ends with '\n' whatever line ending the server
                // used.
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString();
        } catch (Exception e) {
            Log.e("HttpRequestApi", "" + e.getMessage());
            return "";
        } finally {
            // Runs on the success, early-return and exception paths alike.
            if (conn != null) conn.disconnect();
        }
    }

    private static String encode(Map<String, String> params) throws Exception {
        StringBuilder sb = new StringBuilder();
        // A null map gives no parameters: GET keeps the URL as given and POST sends an empty body.
        if (params == null) return "";
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The pairs follow the map's iteration order.
            if (sb.length() > 0) sb.append('&');
            // A null value is sent as an empty value, e.g. key "a" with null becomes "a=".
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return sb.toString();
    }
}
