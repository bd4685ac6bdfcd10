package app.coroutines;

import app.media.ResultUnwrapper;

import rc.c_2;

import rc.g_2;

import continuations.ContextContinuation;

public final class PassthroughCoroutine extends ContextContinuation {
    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown, and a successful one is returned unchanged, with no other
        // step.
        ResultUnwrapper.throwOnFailure(result);
        return result;
    }

    public PassthroughCoroutine(c_2 completion, g_2 context) {
        super(completion, context);
    }
}
