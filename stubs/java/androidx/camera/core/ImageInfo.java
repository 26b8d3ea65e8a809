// Stand-in for CameraX androidx.camera.core.ImageInfo: metadata of an ImageProxy.
package androidx.camera.core;

public interface ImageInfo {
    int getRotationDegrees();
}
