/*
 * Carries one int into a static helper together with the target. Kind 0 pairs it with a TextView
 * in the browser activity, and every other kind pairs it with a WebChromeClientCallback in
 * BaseWebChromeClient.
 */
package app.dispatch;

import com.smaato.sdk.core.util.fi.Consumer;

public final class IntPairConsumer implements Consumer {
    public final int kind;
    public final int value;

    public IntPairConsumer(int value, int kind) {
        this.kind = kind;
        this.value = value;
    }

    @Override
    public void accept(Object target) {
        switch (kind) {
            case 0: com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity.e(value, (android.widget.TextView) target); break;
            default: com.smaato.sdk.core.webview.BaseWebChromeClient.a(value, (com.smaato.sdk.core.webview.BaseWebChromeClient.WebChromeClientCallback) target); break;
        }
    }
}
