// Stand-in for CameraX androidx.camera.core.UseCase: base of Preview, ImageCapture and ImageAnalysis;
// remembers the lens it is bound to (set by ProcessCameraProvider).
package androidx.camera.core;

public abstract class UseCase {
    private CameraSelector boundCamera;

    /** Stand-in plumbing for ProcessCameraProvider (another package): null unbinds. */
    public void onBind(CameraSelector camera) {
        boundCamera = camera;
    }

    CameraSelector getBoundCamera() {
        return boundCamera;
    }
}
