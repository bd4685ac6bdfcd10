package app.coroutines;

import bd.t_2;

import checks.Preconditions;

import kotlin.jvm.functions.Function2;

import app.media.ResultUnwrapper;

import rc.c_2;

import rc.g_2;

import continuations.ContextContinuation;

public final class ContextCoroutine extends ContextContinuation {
    public int label;
    public final Function2 block;
    public final c_2 receiver;

    public ContextCoroutine(c_2 completion, g_2 context, Function2 block, c_2 receiver) {
        super(completion, context);
        this.block = block;
        this.receiver = receiver;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // label tracks progress: 0 runs the block, 1 returns the resumed result, and any other
        // value fails.
        switch (label) {
            case 0:
                // Advanced before invoking, so a resumption after suspension lands in case 1.
                label = 1;
                ResultUnwrapper.throwOnFailure(result);
                Function2 f = block;
                f.getClass();
                t_2.b(2, f);
                // The block receives receiver as its first argument and this coroutine as the
                // continuation.
                return f.invoke(receiver, this);
            case 1:
                label = 2;
                ResultUnwrapper.throwOnFailure(result);
                return result;
        }
        Preconditions.fail("This coroutine had already completed");
        return null;
    }
}
