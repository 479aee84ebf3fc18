/*
 * Part of the JavaCronetProvider stand-in (see JavaCronetProvider.java): the engine. Requests run
 * their blocking I/O on the engine's own threads, at most MAX_ACTIVE_REQUESTS at once (Chromium's
 * socket limit per host); later ones wait in order. Callbacks go to the executor each request was
 * built with.
 */
package org.chromium.net.impl;

import org.chromium.net.BidirectionalStream;
import org.chromium.net.ExperimentalBidirectionalStream;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.UploadDataProvider;
import org.chromium.net.UrlRequest;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandlerFactory;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class JavaCronetEngine extends ExperimentalCronetEngine {
    static final int MAX_ACTIVE_REQUESTS = 6;

    final String userAgent;
    final ExecutorService ioExecutor = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "JavaCronet");
        thread.setDaemon(true);
        return thread;
    });
    private final ArrayDeque<Runnable> waiting = new ArrayDeque<>();
    private int active;

    JavaCronetEngine(String userAgent) {
        this.userAgent = userAgent;
    }

    /** Runs a request's first step now or once an active request ends. */
    synchronized void enqueue(Runnable start) {
        if (active < MAX_ACTIVE_REQUESTS) {
            active++;
            ioExecutor.execute(start);
        } else {
            waiting.add(start);
        }
    }

    /** Called once by each request that was started when it ends. */
    synchronized void requestEnded() {
        Runnable next = waiting.poll();
        if (next != null) {
            ioExecutor.execute(next);
        } else {
            active--;
        }
    }

    @Override
    public ExperimentalUrlRequest.Builder newUrlRequestBuilder(String url, UrlRequest.Callback callback,
            Executor executor) {
        return new Builder(url, callback, executor);
    }

    @Override
    public ExperimentalBidirectionalStream.Builder newBidirectionalStreamBuilder(String url,
            BidirectionalStream.Callback callback, Executor executor) {
        throw new UnsupportedOperationException("Bidirectional streams need the native Cronet engine");
    }

    @Override
    public String getVersionString() {
        return "CronetHttpURLConnection/" + JavaCronetProvider.VERSION;
    }

    @Override
    public void shutdown() {
        ioExecutor.shutdown();
    }

    @Override
    public void startNetLogToFile(String fileName, boolean logAll) {
    }

    @Override
    public void stopNetLog() {
    }

    @Override
    public byte[] getGlobalMetricsDeltas() {
        return new byte[0];
    }

    @Override
    public URLConnection openConnection(URL url) throws IOException {
        return url.openConnection();
    }

    @Override
    public URLStreamHandlerFactory createURLStreamHandlerFactory() {
        // Null for every protocol keeps the platform's own handlers.
        return protocol -> null;
    }

    final class Builder extends ExperimentalUrlRequest.Builder {
        private final String url;
        private final UrlRequest.Callback callback;
        private final Executor executor;
        private final List<Map.Entry<String, String>> headers = new ArrayList<>();
        private String method = "GET";

        Builder(String url, UrlRequest.Callback callback, Executor executor) {
            if (url == null || callback == null || executor == null) {
                throw new NullPointerException("URL, callback and executor are required");
            }
            this.url = url;
            this.callback = callback;
            this.executor = executor;
        }

        @Override
        public ExperimentalUrlRequest.Builder setHttpMethod(String method) {
            // A null method is stored as given here, while Cronet's request builder throws
            // NullPointerException for it at once.
            this.method = method;
            return this;
        }

        @Override
        public ExperimentalUrlRequest.Builder addHeader(String header, String value) {
            // Null names or values are kept here, while Cronet's builder throws
            // NullPointerException for either.
            headers.add(new java.util.AbstractMap.SimpleImmutableEntry<>(header, value));
            return this;
        }

        @Override
        public ExperimentalUrlRequest.Builder disableCache() {
            return this;
        }

        @Override
        public ExperimentalUrlRequest.Builder setPriority(int priority) {
            return this;
        }

        @Override
        public ExperimentalUrlRequest.Builder setUploadDataProvider(UploadDataProvider provider, Executor executor) {
            // Any upload data provider throws here, whereas Cronet's request builders accept one
            // and send its body with the request.
            throw new UnsupportedOperationException("Request bodies are not supported by this stand-in");
        }

        @Override
        public ExperimentalUrlRequest.Builder allowDirectExecutor() {
            return this;
        }

        @Override
        public ExperimentalUrlRequest build() {
            return new JavaUrlRequest(JavaCronetEngine.this, url, method, headers, callback, executor);
        }
    }
}
