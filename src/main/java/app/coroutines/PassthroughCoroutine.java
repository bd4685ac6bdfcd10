package app.coroutines;

import app.media.ResultUnwrapper;

import kotlin.coroutines.Continuation;

import kotlin.coroutines.CoroutineContext;

import continuations.ContextContinuation;

public final class PassthroughCoroutine extends ContextContinuation {
    @Override
    public final Object invokeSuspend(Object result) {
        // A failed result is rethrown, and a successful one is returned unchanged, with no other
        // step.
        ResultUnwrapper.throwOnFailure(result);
        return result;
    }

    public PassthroughCoroutine(Continuation completion, CoroutineContext context) {
        super(completion, context);
    }
}
