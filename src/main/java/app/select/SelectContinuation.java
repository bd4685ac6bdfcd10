package app.select;

import continuations.ContextContinuation;

import app.select.c_2;

public final class SelectContinuation extends ContextContinuation {
    public final c_2 owner;
    public Object result;
    public int label;

    public SelectContinuation(c_2 owner, ContextContinuation completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Set the sign bit of the label before re-entering the owner.
        this.label |= Integer.MIN_VALUE;
        // Re-enters owner.d with this object, which carries the stored result and the flagged
        // label.
        return owner.d(this);
    }
}
