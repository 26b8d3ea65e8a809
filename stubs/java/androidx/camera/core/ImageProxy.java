// Stand-in for CameraX androidx.camera.core.ImageProxy: one analysis frame; only its rotation is used.
package androidx.camera.core;

public interface ImageProxy {
    ImageInfo getImageInfo();
}
