/*
 * Groups several unrelated callback interfaces in one class, and the integer kind fixed at
 * construction chooses the branch that apply takes. Only apply reads kind: kinds 2, 3, 5 and 6
 * have their own branches and every other kind uses the default. The other methods (the invocation
 * callback, the token listener, the JSON parser and both task continuations) act the same for
 * every instance. No instance holds state beyond kind.
 */
package app.network2;

import android.net.UrlQuerySanitizer;
import android.util.Base64;
import android.util.JsonReader;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.perf.v1.PerfMetric;
import com.smaato.sdk.core.datacollector.GoogleAdvertisingClientInfo;
import com.smaato.sdk.core.remoteconfig.publisher.Param;
import com.smaato.sdk.core.util.TextUtils;
import com.smaato.sdk.core.util.fi.Function;
import com.unity3d.services.ads.token.INativeTokenGeneratorListener;
import com.unity3d.services.ads.token.InMemoryTokenStorage;
import com.unity3d.services.core.webview.bridge.IInvocationCallbackInvoker;
import com.unity3d.services.core.webview.bridge.Invocation;
import com.unity3d.services.core.webview.bridge.SharedInstances;

import eventencoding.EventEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Objects;

import messaging.MessageBroadcastProcessor;
import messaging.MessagingEncoders;

import messagingevents.MessagingEvent;

import report.BinaryImage;
import report.ReportModel;

import reportencoding.ReportEncoder;

import transport.PayloadTransformer;

public final class CallbackDispatcher implements JsonTransform.ObjectParser, Continuation, PayloadTransformer, SuccessContinuation, Function, INativeTokenGeneratorListener, IInvocationCallbackInvoker {
    public final int kind;

    /**
     * Prebuilt instances for kinds 0 to 9; they differ only in which apply branch runs.
     */
    public static final CallbackDispatcher variantZero = new CallbackDispatcher(0);
    public static final CallbackDispatcher variantOne = new CallbackDispatcher(1);
    public static final CallbackDispatcher variantTwo = new CallbackDispatcher(2);
    public static final CallbackDispatcher variantThree = new CallbackDispatcher(3);
    public static final CallbackDispatcher variantFour = new CallbackDispatcher(4);
    public static final CallbackDispatcher variantFive = new CallbackDispatcher(5);
    public static final CallbackDispatcher variantSix = new CallbackDispatcher(6);
    public static final CallbackDispatcher variantSeven = new CallbackDispatcher(7);
    public static final CallbackDispatcher variantEight = new CallbackDispatcher(8);
    public static final CallbackDispatcher variantNine = new CallbackDispatcher(9);

    public CallbackDispatcher(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // Each branch casts obj to the type it expects, so input of another type throws
        // ClassCastException.
        switch (this.kind) {
            case 2:
                MessagingEvent event = (MessagingEvent) obj;
                // Both checks turn a missing event or an unset shared encoder into a
                // NullPointerException before any bytes are written.
                Objects.requireNonNull(event);
                EventEncoder eventEncoder = MessagingEncoders.encoder;
                Objects.requireNonNull(eventEncoder);
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // An IOException from the encoder is dropped, so the caller gets whatever bytes
                // were written before it, possibly an empty array.
                try {
                    eventEncoder.encode(event, byteArrayOutputStream);
                } catch (IOException unused) {
                }
                return byteArrayOutputStream.toByteArray();
            case 3:
                return ((PerfMetric) obj).toByteArray();
            case 5:
                return ((GoogleAdvertisingClientInfo) obj).getAdvertisingId();
            case 6:
                return ((Param) obj).getName();
            default:
                // Reached by kinds 0, 1, 4, 7, 8 and 9.
                return TextUtils.a((UrlQuerySanitizer.ParameterValuePair) obj);
        }
    }

    @Override
    public final void invokeCallback(Invocation invocation) {
        SharedInstances.a(invocation);
    }

    @Override
    public final void onReady(String str) {
        InMemoryTokenStorage.a(str);
    }

    // Reads a binary image entry: name, size, Base64 uuid and base address
    @Override
    public final Object parse(JsonReader jsonReader) throws IOException {
        ReportEncoder encoder = JsonTransform.encoder;
        BinaryImage.Builder builder = new BinaryImage.Builder();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            String nextName = jsonReader.nextName();
            nextName.getClass();
            // 65535, the char value of -1, marks an unrecognised key; no case below matches it, so
            // such keys fall to skipValue.
            char fieldIndex = 65535;
            // The hash picks a candidate key and equals confirms it, so another key with a
            // colliding hash keeps the marker.
            switch (nextName.hashCode()) {
                case 3373707:
                    if (nextName.equals("name")) {
                        fieldIndex = 0;
                        break;
                    }
                    break;
                case 3530753:
                    if (nextName.equals("size")) {
                        fieldIndex = 1;
                        break;
                    }
                    break;
                case 3601339:
                    if (nextName.equals("uuid")) {
                        fieldIndex = 2;
                        break;
                    }
                    break;
                case 1153765347:
                    if (nextName.equals("baseAddress")) {
                        fieldIndex = 3;
                        break;
                    }
                    break;
            }
            switch (fieldIndex) {
                case 0:
                    String nextString = jsonReader.nextString();
                    Objects.requireNonNull(nextString, "Null name");
                    builder.name = nextString;
                    break;
                case 1:
                    builder.size = jsonReader.nextLong();
                    break;
                case 2:
                    // Base64 flag 2 is NO_WRAP; the decoded bytes become a String in
                    // ReportModel.charset, and malformed Base64 makes decode throw
                    // IllegalArgumentException.
                    builder.uuid = new String(Base64.decode(jsonReader.nextString(), 2), ReportModel.charset);
                    break;
                case 3:
                    builder.baseAddress = jsonReader.nextLong();
                    break;
                default:
                    // Skipping consumes the whole value, nested objects and arrays included, so
                    // the loop resumes at the next key.
                    jsonReader.skipValue();
                    break;
            }
        }
        jsonReader.endObject();
        return builder.build();
    }

    /**
     * Ignores the task, whether it succeeded or failed, and yields the boxed Integer 403 as the
     * continuation's result.
     */
    @Override
    public final Object then(Task task) {
        Object obj = MessageBroadcastProcessor.lock;
        return 403;
    }

    /**
     * The cast throws ClassCastException for any other result type; otherwise the returned task is
     * already complete with a null result.
     */
    @Override
    public final Task then(Object obj) {
        com.google.firebase.remoteconfig.internal.a_2.a_3 response = (com.google.firebase.remoteconfig.internal.a_2.a_3) obj;
        return Tasks.forResult(null);
    }
}
