package video.editor;

import app.plugin.PluginHandler;

/**
 * Index 0 tracks eventSink; any other index tracks streamSink.
 */
public final class EventSinkHandler implements wb.i_2 {
    public final int index;
    public final SourceLoader plugin;

    public EventSinkHandler(SourceLoader plugin, int index) {
        this.index = index;
        this.plugin = plugin;
    }

    @Override
    public void onCancel(Object arguments) {
        switch (this.index) {
            case 0:
                this.plugin.eventSink = null;
                break;
            default:
                this.plugin.closeStreamSink();
        }

    }

    @Override
    public void onListen(Object arguments, wb.g_2 sink) {
        switch (this.index) {
            case 0:
                this.plugin.eventSink = (wb.h) sink;
                break;
            default:
                // The previous stream sink is closed before the new one is stored, so only one
                // stays open.
                this.plugin.closeStreamSink();
                this.plugin.streamSink = new PluginHandler(10, (wb.h) sink);
        }

    }
}
