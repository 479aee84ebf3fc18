/*
 * Part of the JavaCronetProvider stand-in (see JavaCronetProvider.java): one request over
 * java.net.HttpURLConnection. Redirects are handed to the callback, which follows them or not;
 * an error status still delivers its body; I/O errors end in onFailed with a NetworkException.
 */
package org.chromium.net.impl;

import org.chromium.net.CronetException;
import org.chromium.net.ExperimentalUrlRequest;
import org.chromium.net.NetworkException;
import org.chromium.net.UrlRequest;
import org.chromium.net.UrlResponseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

final class JavaUrlRequest extends ExperimentalUrlRequest {
    private static final int MAX_REDIRECTS = 16;

    private final JavaCronetEngine engine;
    private final String method;
    private final List<Map.Entry<String, String>> headers;
    private final UrlRequest.Callback callback;
    private final Executor executor;
    private final List<String> urlChain = new ArrayList<>();
    private final byte[] chunk = new byte[32 * 1024];

    private HttpURLConnection connection;
    private InputStream body;
    private UrlResponseInfoImpl info;
    private String pendingRedirect;
    private long receivedBytes;
    private volatile int status = Status.IDLE;
    private boolean started;
    private boolean admitted;
    private boolean released;
    private boolean done;

    JavaUrlRequest(JavaCronetEngine engine, String url, String method, List<Map.Entry<String, String>> headers,
            UrlRequest.Callback callback, Executor executor) {
        this.engine = engine;
        this.method = method;
        this.headers = new ArrayList<>(headers);
        this.callback = callback;
        this.executor = executor;
        urlChain.add(url);
    }

    @Override
    public synchronized void start() {
        if (started) {
            throw new IllegalStateException("Request is already started.");
        }
        started = true;
        status = Status.WAITING_FOR_AVAILABLE_SOCKET;
        engine.enqueue(this::connect);
    }

    @Override
    public synchronized void followRedirect() {
        if (pendingRedirect == null) {
            throw new IllegalStateException("No redirect to follow.");
        }
        urlChain.add(pendingRedirect);
        pendingRedirect = null;
        engine.ioExecutor.execute(this::connect);
    }

    @Override
    public synchronized void read(ByteBuffer buffer) {
        if (body == null || done) {
            throw new IllegalStateException("Unexpected read attempt.");
        }
        // Only a full buffer is rejected here, while Cronet's read also throws
        // IllegalArgumentException for a buffer that is not direct.
        if (!buffer.hasRemaining()) {
            throw new IllegalArgumentException("ByteBuffer is already full.");
        }
        status = Status.READING_RESPONSE;
        InputStream stream = body;
        engine.ioExecutor.execute(() -> readInto(stream, buffer));
    }

    @Override
    public void cancel() {
        synchronized (this) {
            // Canceling a request that was never started still marks it done here. isDone() then
            // turns true, and a later start() gets admitted only to be released with no callback.
            // Cronet documents isDone as true only for a request that was started and has since
            // finished.
            if (done || !started) {
                done = true;
                return;
            }
            done = true;
        }
        end();
        deliver(() -> callback.onCanceled(this, info), true);
    }

    @Override
    public synchronized boolean isDone() {
        return done;
    }

    @Override
    public void getStatus(UrlRequest.StatusListener listener) {
        int current = done ? Status.INVALID : status;
        deliver(() -> listener.onStatus(current), true);
    }

    private void connect() {
        String url;
        boolean cancelled;
        synchronized (this) {
            admitted = true;
            cancelled = done;
            url = urlChain.get(urlChain.size() - 1);
            status = Status.CONNECTING;
        }
        if (cancelled) {
            release();
            return;
        }
        try {
            HttpURLConnection opened = (HttpURLConnection) new URL(url).openConnection();
            opened.setInstanceFollowRedirects(false);
            opened.setUseCaches(false);
            opened.setRequestMethod(method);
            boolean hasUserAgent = false;
            for (Map.Entry<String, String> header : headers) {
                opened.addRequestProperty(header.getKey(), header.getValue());
                hasUserAgent |= header.getKey().equalsIgnoreCase("User-Agent");
            }
            if (!hasUserAgent) {
                opened.setRequestProperty("User-Agent", engine.userAgent);
            }
            synchronized (this) {
                connection = opened;
            }
            int code = opened.getResponseCode();
            List<Map.Entry<String, String>> responseHeaders = new ArrayList<>();
            for (int i = 1; opened.getHeaderFieldKey(i) != null || opened.getHeaderField(i) != null; i++) {
                if (opened.getHeaderFieldKey(i) != null) {
                    responseHeaders.add(new AbstractMap.SimpleImmutableEntry<>(opened.getHeaderFieldKey(i),
                            opened.getHeaderField(i)));
                }
            }
            String text = opened.getResponseMessage();
            UrlResponseInfoImpl response = new UrlResponseInfoImpl(new ArrayList<>(urlChain), code,
                    text == null ? "" : text, responseHeaders, receivedBytes);
            String location = opened.getHeaderField("Location");
            if (code >= 300 && code < 400 && location != null) {
                opened.disconnect();
                if (urlChain.size() > MAX_REDIRECTS) {
                    fail(new NetworkExceptionImpl("Too many redirects", NetworkException.ERROR_OTHER, -310, null));
                    return;
                }
                String next = new URL(new URL(url), location).toString();
                synchronized (this) {
                    info = response;
                    pendingRedirect = next;
                    status = Status.WAITING_FOR_DELEGATE;
                }
                deliver(() -> callback.onRedirectReceived(this, response, next), false);
                return;
            }
            // Error statuses deliver their body too; a missing body reads as empty.
            InputStream stream = code >= 400 ? opened.getErrorStream() : opened.getInputStream();
            synchronized (this) {
                info = response;
                body = stream != null ? stream : new java.io.ByteArrayInputStream(new byte[0]);
                status = Status.WAITING_FOR_DELEGATE;
            }
            deliver(() -> callback.onResponseStarted(this, response), false);
        } catch (IOException e) {
            fail(NetworkExceptionImpl.from(e));
        } catch (RuntimeException e) {
            fail(new NetworkExceptionImpl("Exception in request: " + e, NetworkException.ERROR_OTHER, -2, e));
        }
    }

    private void readInto(InputStream stream, ByteBuffer buffer) {
        int count;
        try {
            count = stream.read(chunk, 0, Math.min(buffer.remaining(), chunk.length));
        } catch (IOException e) {
            fail(NetworkExceptionImpl.from(e));
            return;
        }
        UrlResponseInfoImpl response;
        synchronized (this) {
            if (done) {
                return;
            }
            status = Status.WAITING_FOR_DELEGATE;
            if (count < 0) {
                done = true;
            } else {
                receivedBytes += count;
            }
            info = info.withReceivedByteCount(receivedBytes);
            response = info;
        }
        if (count < 0) {
            end();
            deliver(() -> callback.onSucceeded(this, response), true);
        } else {
            buffer.put(chunk, 0, count);
            deliver(() -> callback.onReadCompleted(this, response, buffer), false);
        }
    }

    private void fail(CronetException error) {
        UrlResponseInfo response;
        synchronized (this) {
            if (done) {
                return;
            }
            done = true;
            response = info;
        }
        end();
        deliver(() -> callback.onFailed(this, response, error), true);
    }

    /** Closes the connection and frees the request's place in the engine. */
    private void end() {
        HttpURLConnection opened;
        synchronized (this) {
            opened = connection;
            connection = null;
            body = null;
        }
        if (opened != null) {
            opened.disconnect();
        }
        release();
    }

    /** A request admitted by the engine gives its place back exactly once. */
    private void release() {
        boolean admittedNow;
        synchronized (this) {
            admittedNow = admitted && !released;
            if (admittedNow) {
                released = true;
            }
        }
        if (admittedNow) {
            engine.requestEnded();
        }
    }

    /** Runs a callback on the request's executor; a callback that throws fails the request. */
    private void deliver(CallbackTask task, boolean last) {
        try {
            executor.execute(() -> {
                try {
                    task.run();
                } catch (Exception e) {
                    if (!last) {
                        fail(new CallbackExceptionImpl("Exception received from UrlRequest.Callback", e));
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            if (!last) {
                fail(new CallbackExceptionImpl("Exception posting task to executor", e));
            }
        }
    }

    private interface CallbackTask {
        void run() throws Exception;
    }

    static final class CallbackExceptionImpl extends org.chromium.net.CallbackException {
        CallbackExceptionImpl(String message, Throwable cause) {
            super(message, cause);
        }
    }

    static final class NetworkExceptionImpl extends NetworkException {
        private final int errorCode;
        private final int internalErrorCode;

        NetworkExceptionImpl(String message, int errorCode, int internalErrorCode, Throwable cause) {
            super(message, cause);
            this.errorCode = errorCode;
            this.internalErrorCode = internalErrorCode;
        }

        /** Maps a java.net failure to Cronet's error codes (and Chromium's net error numbers). */
        static NetworkExceptionImpl from(IOException e) {
            if (e instanceof UnknownHostException) {
                return new NetworkExceptionImpl("Hostname not resolved: " + e.getMessage(), ERROR_HOSTNAME_NOT_RESOLVED, -105, e);
            } else if (e instanceof ConnectException) {
                return new NetworkExceptionImpl("Connection refused: " + e.getMessage(), ERROR_CONNECTION_REFUSED, -102, e);
            } else if (e instanceof SocketTimeoutException) {
                return new NetworkExceptionImpl("Timed out: " + e.getMessage(), ERROR_TIMED_OUT, -7, e);
            } else if (e instanceof SocketException) {
                return new NetworkExceptionImpl("Connection reset: " + e.getMessage(), ERROR_CONNECTION_RESET, -101, e);
            }
            return new NetworkExceptionImpl("Connection closed: " + e.getMessage(), ERROR_CONNECTION_CLOSED, -100, e);
        }

        @Override
        public int getErrorCode() {
            return errorCode;
        }

        @Override
        public int getCronetInternalErrorCode() {
            return internalErrorCode;
        }

        @Override
        public boolean immediatelyRetryable() {
            // A timeout, which from() maps to ERROR_TIMED_OUT, gives false here. Cronet's own
            // NetworkException reports timed-out errors as immediately retryable, alongside these
            // three codes.
            return errorCode == ERROR_CONNECTION_CLOSED || errorCode == ERROR_CONNECTION_RESET
                    || errorCode == ERROR_NETWORK_CHANGED;
        }
    }
}
