package app.coroutines;

import bd.t_2;

import checks.Preconditions;

import kotlin.jvm.functions.Function2;

import app.media.ResultUnwrapper;

import rc.c_2;

import continuations.ContinuationBase;

public final class ReceiverCoroutine extends ContinuationBase {
    public final Function2 block;
    public final c_2 completion;
    public int label;

    public ReceiverCoroutine(Function2 block, c_2 baseCompletion, c_2 completion) {
        super(baseCompletion);
        this.block = block;
        this.completion = completion;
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
                // The block receives completion as its first argument and this coroutine as the
                // continuation.
                return f.invoke(completion, this);
            case 1:
                label = 2;
                ResultUnwrapper.throwOnFailure(result);
                return result;
        }
        Preconditions.fail("This coroutine had already completed");
        return null;
    }
}
