package app.select;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.selects.SelectImplementation;

public final class SelectContinuation extends ContinuationImpl {
    public final SelectImplementation owner;
    public Object result;
    public int label;

    public SelectContinuation(SelectImplementation owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Set the sign bit of the label before re-entering the owner.
        this.label |= Integer.MIN_VALUE;
        // Re-enters owner.doSelect with this object, which carries the stored result and the flagged
        // label.
        return owner.doSelect(this);
    }
}
