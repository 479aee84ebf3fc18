/*
 * Part of the JavaCronetProvider stand-in (see JavaCronetProvider.java): what a response was.
 * getAllHeaders() looks names up ignoring case, as Cronet's map does.
 */
package org.chromium.net.impl;

import org.chromium.net.UrlResponseInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps a response's URL chain, status, headers and received byte count; withReceivedByteCount
 * returns a copy with only the count changed, and getUrl takes the chain's last entry.
 */
final class UrlResponseInfoImpl extends UrlResponseInfo {
    private final List<String> urlChain;
    private final int httpStatusCode;
    private final String httpStatusText;
    private final List<Map.Entry<String, String>> headers;
    private final long receivedByteCount;

    UrlResponseInfoImpl(List<String> urlChain, int httpStatusCode, String httpStatusText,
            List<Map.Entry<String, String>> headers, long receivedByteCount) {
        this.urlChain = Collections.unmodifiableList(urlChain);
        this.httpStatusCode = httpStatusCode;
        this.httpStatusText = httpStatusText;
        this.headers = Collections.unmodifiableList(headers);
        this.receivedByteCount = receivedByteCount;
    }

    UrlResponseInfoImpl withReceivedByteCount(long count) {
        return new UrlResponseInfoImpl(urlChain, httpStatusCode, httpStatusText, headers, count);
    }

    @Override
    public String getUrl() {
        return urlChain.get(urlChain.size() - 1);
    }

    @Override
    public List<String> getUrlChain() {
        return urlChain;
    }

    @Override
    public int getHttpStatusCode() {
        return httpStatusCode;
    }

    @Override
    public String getHttpStatusText() {
        return httpStatusText;
    }

    @Override
    public List<Map.Entry<String, String>> getAllHeadersAsList() {
        return headers;
    }

    @Override
    public Map<String, List<String>> getAllHeaders() {
        Map<String, List<String>> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Map.Entry<String, String> header : headers) {
            List<String> values = map.get(header.getKey());
            if (values == null) {
                values = new ArrayList<>();
                map.put(header.getKey(), values);
            }
            values.add(header.getValue());
        }
        return Collections.unmodifiableMap(map);
    }

    @Override
    public boolean wasCached() {
        return false;
    }

    @Override
    public String getNegotiatedProtocol() {
        return "";
    }

    @Override
    public String getProxyServer() {
        return ":0";
    }

    @Override
    public long getReceivedByteCount() {
        return receivedByteCount;
    }
}
