/*
 * Carries a String, the constructor's first argument, to one of three receivers chosen by kind.
 * These are the browser activity's static helper, a rich-media onUrlClicked callback, or, for any
 * kind other than 0 and 1, VastElementView's static helper.
 */
package app.dispatch;

import com.smaato.sdk.core.util.fi.Consumer;

public final class StringCallbackConsumer implements Consumer {
    public final int kind;
    public final String url;

    public StringCallbackConsumer(String url, int kind) {
        this.kind = kind;
        this.url = url;
    }

    @Override
    public void accept(Object target) {
        switch (kind) {
            case 0: com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity.c(url, (com.smaato.sdk.core.browser.a_2) target); break;
            case 1: ((com.smaato.sdk.richmedia.widget.RichMediaWebView.Callback) target).onUrlClicked(url); break;
            default: com.smaato.sdk.video.vast.widget.element.VastElementView.f(url, (com.smaato.sdk.video.vast.widget.element.VastElementPresenter) target); break;
        }
    }
}
