/*
 * Turns name/value pairs into a URL-encoded form, sends it with HttpURLConnection as a POST body
 * or a GET query, and reads the whole answer as UTF-8 text. Nothing is kept between calls.
 */
package com.pelneno.Flight_Search.Adapter;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Calls a web service and hands back the text that it answers.
 */
public class ServiceHandler {

    /**
     * Only this value selects POST. Any other method number sends a GET, which is the connection's
     * default.
     */
    public final static int POST = 2;

    /**
     * Sends the pairs form-encoded in UTF-8, in the body for POST and in the query otherwise, and
     * returns the response body as the server sent it, line ends included ("" when the call fails).
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        StringBuilder form = new StringBuilder();
        StringBuilder response = new StringBuilder();
        try {
            for (NameValuePair pair : params) {
                // '&' goes only between pairs. For example, ("a", "x y") then ("b", "1") gives
                // a=x+y&b=1, since URLEncoder writes a space as '+'.
                if (form.length() > 0) {
                    form.append('&');
                }
                form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
            }
            // With no pairs, the URL gets no '?' at all.
            if (method != POST && form.length() > 0) {
                url = url + "?" + form;
            }
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (method == POST) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream out = connection.getOutputStream();
                out.write(form.toString().getBytes("UTF-8"));
                out.close();
            }
            Reader reader = new InputStreamReader(connection.getInputStream(), "UTF-8");
            char[] buffer = new char[1024];
            // read returns the number of chars it filled, up to 1024, or -1 at the end of the
            // stream. Only the filled part is appended.
            for (int n; (n = reader.read(buffer)) != -1; ) {
                response.append(buffer, 0, n);
            }
            reader.close();
            connection.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return response.toString();
    }
}
