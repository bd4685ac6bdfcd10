package app.coroutines;

import app.media.ResultUnwrapper;

import rc.c_2;

import continuations.ContinuationBase;

public final class ImmediateCoroutine extends ContinuationBase {
    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown, and a successful one is returned unchanged.
        ResultUnwrapper.throwOnFailure(result);
        return result;
    }

    public ImmediateCoroutine(c_2 completion) {
        super(completion);
    }
}
