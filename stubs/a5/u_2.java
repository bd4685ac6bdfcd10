// Stand-in for media3's EditedMediaItem under its shrunken name a5.u_2: the app.export.ExportRequest
// stand-in, with its Builder a_2 (c remove video, e frame rate, f effects).
package a5;

public final class u_2 extends app.export.ExportRequest {
    public u_2(a_2 builder) {
        super(builder.request());
    }

    public static final class a_2 {
        private final h2.t_2 item;
        public boolean c;
        public int e = -1;
        public z_2 f;

        public a_2(h2.t_2 item) {
            this.item = item;
        }

        app.export.ExportRequest.ExportRequestBuilder request() {
            app.export.ExportRequest.ExportRequestBuilder builder = new app.export.ExportRequest.ExportRequestBuilder(item);
            builder.audioOnly = c;
            builder.frameRate = e;
            if (f != null) {
                builder.effects = f;
            }
            return builder;
        }
    }
}
