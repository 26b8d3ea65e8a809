// Stand-in for CameraX androidx.camera.core.AspectRatio (camera-core is served only at versions whose
// AndroidX line does not build here; the camera is a device).
package androidx.camera.core;

public final class AspectRatio {
    public static final int RATIO_4_3 = 0;
    public static final int RATIO_16_9 = 1;

    private AspectRatio() {
    }
}
