/*
 * Part of the JavaCronetProvider stand-in (see JavaCronetProvider.java): the engine builder. Only
 * the user agent changes the engine; QUIC, HTTP/2, caching and pinning options are accepted and
 * have no effect over HttpURLConnection.
 */
package org.chromium.net.impl;

import android.content.Context;
import android.os.Build;

import org.chromium.net.CronetEngine;
import org.chromium.net.ExperimentalCronetEngine;
import org.chromium.net.ICronetEngineBuilder;

import java.util.Date;
import java.util.Set;

public class JavaCronetEngineBuilderImpl extends ICronetEngineBuilder {
    private final Context mContext;
    private String mUserAgent;

    public JavaCronetEngineBuilderImpl(Context context) {
        mContext = context;
    }

    @Override
    public String getDefaultUserAgent() {
        return mContext.getPackageName() + " (Linux; U; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
                + ") Cronet/" + JavaCronetProvider.VERSION;
    }

    @Override
    public ICronetEngineBuilder setUserAgent(String userAgent) {
        mUserAgent = userAgent;
        return this;
    }

    @Override
    public ICronetEngineBuilder addPublicKeyPins(String hostName, Set<byte[]> pinsSha256, boolean includeSubdomains,
            Date expirationDate) {
        // Pins and host names go unchecked here, while Cronet's builder throws for a null host or
        // for a pin that is not 32 bytes.
        return this;
    }

    @Override
    public ICronetEngineBuilder addQuicHint(String host, int port, int alternatePort) {
        return this;
    }

    @Override
    public ICronetEngineBuilder enableHttp2(boolean value) {
        return this;
    }

    @Override
    public ICronetEngineBuilder enableHttpCache(int cacheMode, long maxSize) {
        return this;
    }

    @Override
    public ICronetEngineBuilder enablePublicKeyPinningBypassForLocalTrustAnchors(boolean value) {
        return this;
    }

    @Override
    public ICronetEngineBuilder enableQuic(boolean value) {
        return this;
    }

    @Override
    public ICronetEngineBuilder enableSdch(boolean value) {
        return this;
    }

    @Override
    public ICronetEngineBuilder setExperimentalOptions(String options) {
        return this;
    }

    @Override
    public ICronetEngineBuilder setLibraryLoader(CronetEngine.Builder.LibraryLoader loader) {
        return this;
    }

    @Override
    public ICronetEngineBuilder setStoragePath(String value) {
        // Any path is accepted here, while Cronet's builder throws unless the path names an
        // existing directory.
        return this;
    }

    @Override
    public ExperimentalCronetEngine build() {
        return new JavaCronetEngine(mUserAgent != null ? mUserAgent : getDefaultUserAgent());
    }
}
