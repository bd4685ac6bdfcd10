package app.coroutines;

import app.media.ResultUnwrapper;

import kotlin.coroutines.Continuation;

import continuations.ContinuationBase;

public final class ImmediateCoroutine extends ContinuationBase {
    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown, and a successful one is returned unchanged.
        ResultUnwrapper.throwOnFailure(result);
        return result;
    }

    public ImmediateCoroutine(Continuation completion) {
        super(completion);
    }
}
