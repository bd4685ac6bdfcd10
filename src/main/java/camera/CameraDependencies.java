package camera;

import ab.a_2;
import ab.b_2;
import di.DependencyProvider;

public final class CameraDependencies {
    public final b_2 cameraControlCache;
    public final b_2 cameraCaptureHolder;
    public final UseCaseCameraConfig config;
    public final b_2 cameraDeviceHolder;
    public final b_2 cameraGraphFlow;
    public final b_2 cameraGraphProvider;
    public final b_2 cameraInfoHolder;
    public final b_2 cameraRequestBuilder;
    public final b_2 cameraSessionConfig;
    public final b_2 cameraStateAdapter;
    public final b_2 cameraStateMachine;
    public final b_2 cameraSurfaceHolder;
    public final b_2 sessionProcessorHolder;

    /**
     * Each field wraps a DependencyProvider that gets the same holder, request and this object.
     * The providers differ only in their number, and 0 to 11 each appear once. Because this is
     * passed before every field is set, a provider that read these fields while the constructor
     * runs would find the later ones still null.
     */
    public CameraDependencies(CameraHolder cameraHolder, LaunchRequest launchRequest, UseCaseCameraConfig config) {
        this.config = config;
        this.cameraSessionConfig = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 1));
        this.cameraStateMachine = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 2));
        this.cameraGraphProvider = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 7));
        this.cameraInfoHolder = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 8));
        this.cameraStateAdapter = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 6));
        this.sessionProcessorHolder = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 9));
        this.cameraControlCache = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 5));
        this.cameraRequestBuilder = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 11));
        this.cameraSurfaceHolder = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 10));
        this.cameraCaptureHolder = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 4));
        this.cameraDeviceHolder = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 3));
        this.cameraGraphFlow = a_2.a(new DependencyProvider(cameraHolder, launchRequest, this, 0));
    }
}
