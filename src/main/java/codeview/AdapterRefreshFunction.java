/*
 * A zero-argument function reference bound to a HighlightRequest. Invoking it calls that request's
 * notifyDataSetChanged and returns Unit, and the name, owner and signature getters describe that
 * method.
 */
package codeview;

import core.Unit;

import functions.Function0;

import jvm.FunctionReference;
import jvm.Reflection;

import app.textrender.HighlightRequest;

import types.KClass;

public final class AdapterRefreshFunction extends FunctionReference implements Function0 {
    public AdapterRefreshFunction(HighlightRequest highlightRequest) {
        super(0, highlightRequest, null, null, null);
    }

    @Override
    public final String getName() {
        return "notifyDataSetChanged";
    }

    @Override
    public final KClass getOwner() {
        return Reflection.getKotlinClass(HighlightRequest.class);
    }

    @Override
    public final String getSignature() {
        return "notifyDataSetChanged()V";
    }

    @Override
    public final Object invoke() {
        ((HighlightRequest) receiver).notifyDataSetChanged();
        return Unit.INSTANCE;
    }
}
