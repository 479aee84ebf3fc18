/*
 * Carries one String to one of two receivers. Kind 0 sends it with a TextView to the browser
 * activity's static helper, and every other kind sends it with a BiConsumer to MraidJsMethods.
 */
package app.dispatch;

import com.smaato.sdk.core.util.fi.BiConsumer;
import com.smaato.sdk.core.util.fi.Consumer;

public final class StringIntConsumer implements Consumer {
    public final int kind;
    public final String text;

    public StringIntConsumer(String text, int kind) {
        this.kind = kind;
        this.text = text;
    }

    @Override
    public void accept(Object target) {
        switch (kind) {
            case 0: com.smaato.sdk.core.browser.SmaatoSdkBrowserActivity.j(text, (android.widget.TextView) target); break;
            default: com.smaato.sdk.richmedia.mraid.bridge.MraidJsMethods.f(text, (BiConsumer) target); break;
        }
    }
}
