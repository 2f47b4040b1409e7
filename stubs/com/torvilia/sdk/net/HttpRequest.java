/** Stand-in for the ad SDK's HTTP request: a method name and its params in the order added. */
package com.torvilia.sdk.net;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {

    private final String method;
    private final Map<String, String> params = new LinkedHashMap<>();
    private boolean userAgentRequired;

    public HttpRequest(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }

    public void addParam(String key, String value) {
        params.put(key, value);
    }

    public void addSystemParam(String key, String value) {
        params.put(key, value);
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setUserAgentRequired(boolean userAgentRequired) {
        this.userAgentRequired = userAgentRequired;
    }
}
