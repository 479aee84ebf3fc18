/*
 * Stand-in for org.chromium.net.impl.JavaCronetProvider of cronet-fallback, which no registry serves
 * (the cronet-api it implements is served). The app falls back to it when Play services cannot
 * install the native Cronet. Its engine does real HTTP through java.net.HttpURLConnection.
 */
package org.chromium.net.impl;

import android.content.Context;

import org.chromium.net.CronetEngine;
import org.chromium.net.CronetProvider;

public class JavaCronetProvider extends CronetProvider {
    static final String VERSION = "72.3626.96";

    public JavaCronetProvider(Context context) {
        super(context);
    }

    @Override
    public CronetEngine.Builder createBuilder() {
        return new CronetEngine.Builder(new JavaCronetEngineBuilderImpl(mContext));
    }

    @Override
    public String getName() {
        return CronetProvider.PROVIDER_NAME_FALLBACK;
    }

    @Override
    public String getVersion() {
        return VERSION;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }
}
