// Stand-in for CameraX androidx.camera.core.Preview: takes a surface provider (there is no camera device
// here to stream frames into it).
package androidx.camera.core;

import android.util.Size;

public final class Preview extends UseCase {
    private Preview() {
    }

    public void setSurfaceProvider(SurfaceProvider provider) {
    }

    /** Receives the preview stream (the real one hands over a SurfaceRequest). */
    public interface SurfaceProvider {
    }

    public static final class Builder {
        public Builder setTargetRotation(int rotation) {
            return this;
        }

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Preview build() {
            return new Preview();
        }
    }
}
