// Stand-in for the output-surface event listener of CameraX's surface processors (renamed package
// processing): kind 1 for a DefaultSurfaceProcessor, 2 for a dual one, with the processor and the
// output it listens to. No camera here: no events come.
package processing;

public class SurfaceSupplier {
    public final int kind;
    public final Object processor;
    public final Object output;

    public SurfaceSupplier(int kind, Object processor, Object output) {
        this.kind = kind;
        this.processor = processor;
        this.output = output;
    }
}
