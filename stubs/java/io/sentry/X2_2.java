/*
 * Stand-in for Sentry's span context: the trace id, span id, operation, parent span id and origin
 * (u) of a trace, in its JSON form.
 */
package io.sentry;

import org.json.JSONException;
import org.json.JSONObject;

import io.sentry.protocol.w_2;

public final class X2_2 {
    public final w_2 traceId;
    public final Z2_2 spanId;
    public final String operation;
    public final Z2_2 parentSpanId;
    public String u;

    public X2_2(w_2 traceId, Z2_2 spanId, String operation, Z2_2 parentSpanId) {
        this.traceId = traceId;
        this.spanId = spanId;
        this.operation = operation;
        this.parentSpanId = parentSpanId;
    }

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject()
                .put("trace_id", traceId.toString())
                .put("span_id", spanId.toString())
                .put("op", operation)
                .put("origin", u);
        return parentSpanId == null ? json : json.put("parent_span_id", parentSpanId.toString());
    }
}
