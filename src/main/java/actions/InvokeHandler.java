/*
 * Hands a call's outcome to its Tauri Invoke (kind 2): a JSObject resolves it, a Throwable
 * rejects it with its message.
 */
package actions;

import app.tauri.plugin.Invoke;
import app.tauri.plugin.JSObject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class InvokeHandler extends Lambda implements Function1 {
    public final int kind;
    public final Invoke invoke;

    public InvokeHandler(int kind, Invoke invoke) {
        super(1);
        this.kind = kind;
        this.invoke = invoke;
    }

    @Override
    public final Object invoke(Object outcome) {
        if (outcome instanceof Throwable) {
            invoke.reject(((Throwable) outcome).getMessage(), null);
        } else {
            invoke.resolve((JSObject) outcome);
        }
        return Unit.INSTANCE;
    }
}
