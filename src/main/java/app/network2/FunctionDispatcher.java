/*
 * Packs several small adapters into one class, with apply and test choosing a branch by the
 * integer kind set at construction; twelve prebuilt instances cover kinds 1 to 12. apply has its
 * own branches for kinds 1, 3 and 5 to 10, and a default for kinds 2, 4, 11 and 12. test has a
 * branch for kind 2 and a default for every other kind. parse and provideObjectInputStream ignore
 * kind and delegate directly.
 */
package app.network2;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.util.JsonReader;

import cache.ObjectStreamCache;

import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.dnsbasedresource.ExpirationBasedDnsResourceCache;
import com.smaato.sdk.core.errorreport.Report;
import com.smaato.sdk.core.remoteconfig.publisher.Param;
import com.smaato.sdk.core.ub.AdMarkup;
import com.smaato.sdk.core.ub.UbCache;
import com.smaato.sdk.core.util.UIUtils;
import com.smaato.sdk.core.util.fi.Function;
import com.smaato.sdk.core.util.fi.FunctionUtils;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.video.fi.CheckedFunction;
import com.smaato.sdk.video.fi.CheckedFunctionUtils;
import com.smaato.sdk.video.vast.parser.MediaFileParser;
import com.smaato.sdk.video.vast.parser.RegistryXmlParser;
import com.smaato.sdk.video.vast.parser.TrackingParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.Map;

import orientation.ActivityOrientationSource;
import orientation.OrientationResolver;

public final class FunctionDispatcher implements JsonTransform.ObjectParser, Function, Predicate, CheckedFunction, ObjectStreamCache.StreamProvider {
    public final int kind;

    public static final FunctionDispatcher variantOne = new FunctionDispatcher(1);
    public static final FunctionDispatcher variantTwo = new FunctionDispatcher(2);
    public static final FunctionDispatcher variantThree = new FunctionDispatcher(3);
    public static final FunctionDispatcher variantFour = new FunctionDispatcher(4);
    public static final FunctionDispatcher variantFive = new FunctionDispatcher(5);
    public static final FunctionDispatcher variantSix = new FunctionDispatcher(6);
    public static final FunctionDispatcher variantSeven = new FunctionDispatcher(7);
    public static final FunctionDispatcher variantEight = new FunctionDispatcher(8);
    public static final FunctionDispatcher variantNine = new FunctionDispatcher(9);
    public static final FunctionDispatcher variantTen = new FunctionDispatcher(10);
    public static final FunctionDispatcher variantEleven = new FunctionDispatcher(11);
    public static final FunctionDispatcher variantTwelve = new FunctionDispatcher(12);

    public FunctionDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // Each branch casts obj to its own input type, so the instance chosen must match the value
        // passed in; a mismatch throws ClassCastException.
        switch (this.kind) {
            case 1:
                // The flag is boxed because Function returns an Object.
                return Boolean.valueOf(((GoogleAdvertisingClientInfo) obj).isLimitAdTrackingEnabled());
            case 3:
                return Report.b((Param) obj);
            case 5:
                return UIUtils.b((DisplayMetrics) obj);
            case 6:
                return FunctionUtils.b(obj);
            case 7:
                Activity activity = (Activity) obj;
                // The activity feeds the resolver twice: once as its requested orientation and
                // once wrapped in an ActivityOrientationSource.
                return OrientationResolver.resolve(activity.getRequestedOrientation(), new ActivityOrientationSource(activity));
            case 8:
                return CheckedFunctionUtils.c(obj);
            case 9:
                return MediaFileParser.a((String) obj);
            case 10:
                return RegistryXmlParser.b((String) obj);
            default:
                // Reached by kinds 2, 4, 11 and 12, which, like kinds 9 and 10, take a String.
                return TrackingParser.b((String) obj);
        }
    }

    @Override
    public final Object parse(JsonReader jsonReader) {
        // Same for every kind: the whole value is read by JsonTransform.readObject.
        return JsonTransform.readObject(jsonReader);
    }

    @Override
    public final ObjectInputStream provideObjectInputStream(InputStream inputStream) throws IOException {
        return ObjectStreamCache.createObjectInputStream(inputStream);
    }

    @Override
    public final boolean test(Object obj) {
        // Kind 2 expects a Map; every other kind casts obj to AdMarkup.
        switch (this.kind) {
            case 2:
                return ExpirationBasedDnsResourceCache.c((Map) obj);
            default:
                return UbCache.a((AdMarkup) obj);
        }
    }
}
