// Stand-in for CameraX androidx.camera.core.ImageProxy: one analysis frame; its rotation, and close to hand it back.
package androidx.camera.core;

public interface ImageProxy {
    ImageInfo getImageInfo();

    /** Hands the frame back to the camera; a stand-in frame holds no buffer. */
    default void close() {
    }
}
