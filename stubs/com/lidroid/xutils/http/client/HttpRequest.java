/*
 * Stand-in for HttpRequest of the xUtils 2 library, which no registry here serves. The project
 * uses only its HttpMethod enum, and only POST.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {

    public enum HttpMethod {
        POST
    }
}
