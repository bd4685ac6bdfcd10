package app.session;

import app.listeners.ResultListener;

/** Holds the listener that gets a request's result list or its error. */
public final class ResultHolder {
    public final ResultListener listener;

    public ResultHolder(ResultListener listener) {
        this.listener = listener;
    }
}
