// Stand-in for CameraX androidx.camera.core.ImageAnalysis: once bound, hands one frame to the analyzer on
// its executor, with the rotation a sensor mounted at 90 degrees would report for the target rotation.
package androidx.camera.core;

import android.util.Size;

import java.util.concurrent.Executor;

public final class ImageAnalysis extends UseCase {
    private final int targetRotation;
    private Executor executor;
    private Analyzer analyzer;

    private ImageAnalysis(int targetRotation) {
        this.targetRotation = targetRotation;
    }

    public void setAnalyzer(Executor executor, Analyzer analyzer) {
        this.executor = executor;
        this.analyzer = analyzer;
    }

    @Override
    public void onBind(CameraSelector camera) {
        super.onBind(camera);
        // Gives one frame per bind, and none if the analyzer is set after binding; CameraX keeps
        // streaming frames to it.
        if (camera == null || analyzer == null) return;
        Analyzer a = analyzer;
        int degrees = (90 - targetRotation * 90 + 360) % 360;
        ImageInfo info = () -> degrees;
        executor.execute(() -> a.analyze(() -> info));
    }

    public interface Analyzer {
        void analyze(ImageProxy image);
    }

    public static final class Builder {
        private int targetRotation;

        public Builder setTargetResolution(Size size) {
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public ImageAnalysis build() {
            return new ImageAnalysis(targetRotation);
        }
    }
}
