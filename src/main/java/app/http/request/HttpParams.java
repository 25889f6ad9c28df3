package app.http.request;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The headers and form fields of one request for HttpClient.send.
 */
public class HttpParams {

    private final List<Map.Entry<String, String>> headers = new ArrayList<>();
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();

    /**
     * Adds a request header; a later header with the same name is sent as well.
     */
    public void addHeader(String name, String value) {
        headers.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
    }

    /**
     * Adds a form field. A null value leaves the field out; a name added twice is sent twice.
     */
    public void addBodyParam(String name, String value) {
        if (value != null) {
            bodyParams.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
        }
    }

    /**
     * The headers, in the order added.
     */
    public List<Map.Entry<String, String>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /**
     * The form fields, in the order added.
     */
    public List<Map.Entry<String, String>> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }
}
