/*
 * Stand-in for RequestParams of the xUtils 2 library, which no registry here serves. It collects
 * the headers and the body fields of one request for HttpUtils.send.
 */
package com.lidroid.xutils.http;

import java.io.File;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<Map.Entry<String, String>> headers = new ArrayList<>();
    private final List<Map.Entry<String, String>> bodyParams = new ArrayList<>();
    private final List<Map.Entry<String, File>> fileParams = new ArrayList<>();

    /**
     * Adds a request header; a later header with the same name is sent as well.
     */
    public void addHeader(String name, String value) {
        headers.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
    }

    /**
     * Adds a text field to the body. A null value leaves the field out.
     */
    public void addBodyParameter(String name, String value) {
        if (value != null) {
            bodyParams.add(new AbstractMap.SimpleImmutableEntry<>(name, value));
        }
    }

    /**
     * Adds a file part; the body is then sent as multipart/form-data. A null file is left out.
     */
    public void addBodyParameter(String name, File file) {
        if (file != null) {
            fileParams.add(new AbstractMap.SimpleImmutableEntry<>(name, file));
        }
    }

    /**
     * The headers, in the order added (read by HttpUtils).
     */
    public List<Map.Entry<String, String>> getHeaders() {
        return Collections.unmodifiableList(headers);
    }

    /**
     * The text fields, in the order added (read by HttpUtils).
     */
    public List<Map.Entry<String, String>> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }

    /**
     * The file parts, in the order added (read by HttpUtils).
     */
    public List<Map.Entry<String, File>> getFileParams() {
        return Collections.unmodifiableList(fileParams);
    }
}
