package app.export;

import mediaexport.ExportError;
import mediaexport.ExportResult;
import mediaexport.ExportSession;
import mediaexport.Composition;

import java.util.List;

public final class ClearListListener implements ExportSession.ExportListener {
    public final List items;

    public ClearListListener(RenderSession handle, List list) {

        this.items = list;
    }

    @Override
    public void onComplete(Composition job, ExportResult result) {
        // A null job throws here before anything is released; otherwise the items are released on
        // both completion and failure.
        job.getClass();
        RenderSession.releaseAll(items);
    }

    @Override
    public void onFailure(Composition job, ExportResult result, ExportError error) {
        job.getClass();
        RenderSession.releaseAll(items);
    }
}
