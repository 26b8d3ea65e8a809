// Stand-in for CameraX androidx.camera.core.ImageCapture. There is no camera device here: a capture writes
// a generated frame (a JPEG gradient of the target resolution, mirrored when the metadata asks for it) to
// the requested file and reports it on the given executor.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Executor;

public final class ImageCapture extends UseCase {
    public static final int CAPTURE_MODE_MAXIMIZE_QUALITY = 0;
    /**
     * This stub has no FLASH_MODE_AUTO, which CameraX defines as 0; the flash mode is only stored
     * and never changes the generated frame, while CameraX fires the flash.
     */
    public static final int FLASH_MODE_ON = 1;
    public static final int FLASH_MODE_OFF = 2;

    private final Size resolution;
    private int flashMode;
    private int targetRotation;

    private ImageCapture(Builder b) {
        resolution = b.resolution;
        flashMode = b.flashMode;
        targetRotation = b.targetRotation;
    }

    public int getFlashMode() {
        return flashMode;
    }

    public void setFlashMode(int flashMode) {
        this.flashMode = flashMode;
    }

    public int getTargetRotation() {
        return targetRotation;
    }

    public void setTargetRotation(int rotation) {
        targetRotation = rotation;
    }

    public void takePicture(OutputFileOptions options, Executor executor, OnImageSavedCallback callback) {
        CameraSelector camera = getBoundCamera();
        if (camera == null) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Not bound to a valid Camera", null)));
            return;
        }
        int w = resolution.getWidth();
        int h = resolution.getHeight();
        Bitmap frame = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(frame);
        if (options.metadata.isReversedHorizontal()) canvas.scale(-1f, 1f, w / 2f, 0f);
        int start = camera == CameraSelector.DEFAULT_BACK_CAMERA ? Color.rgb(30, 60, 140) : Color.rgb(140, 60, 30);
        Paint paint = new Paint();
        paint.setShader(new LinearGradient(0, 0, w, h, start, Color.rgb(240, 220, 160), Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, w, h, paint);
        try (FileOutputStream out = new FileOutputStream(options.file)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 95, out);
            executor.execute(() -> callback.onImageSaved(new OutputFileResults(null)));
        } catch (IOException e) {
            executor.execute(() -> callback.onError(new ImageCaptureException("Cannot save capture result to specified location", e)));
        } finally {
            frame.recycle();
        }
    }

    public interface OnImageSavedCallback {
        void onImageSaved(OutputFileResults outputFileResults);

        void onError(ImageCaptureException exception);
    }

    public static final class Metadata {
        private boolean reversedHorizontal;

        public boolean isReversedHorizontal() {
            return reversedHorizontal;
        }

        public void setReversedHorizontal(boolean reversedHorizontal) {
            this.reversedHorizontal = reversedHorizontal;
        }
    }

    public static final class OutputFileOptions {
        final File file;
        final Metadata metadata;

        OutputFileOptions(File file, Metadata metadata) {
            this.file = file;
            this.metadata = metadata;
        }

        public static final class Builder {
            private final File file;
            private Metadata metadata = new Metadata();

            public Builder(File file) {
                this.file = file;
            }

            public Builder setMetadata(Metadata metadata) {
                this.metadata = metadata;
                return this;
            }

            public OutputFileOptions build() {
                return new OutputFileOptions(file, metadata);
            }
        }
    }

    /** Result of a saved capture; like CameraX 1.0, the Uri is null when the output is a File. */
    public static final class OutputFileResults {
        private final Uri savedUri;

        OutputFileResults(Uri savedUri) {
            this.savedUri = savedUri;
        }

        public Uri getSavedUri() {
            return savedUri;
        }
    }

    public static final class Builder {
        /**
         * Without setTargetResolution, every capture here is 1080 by 1920, whereas CameraX picks a
         * size the camera supports.
         */
        private Size resolution = new Size(1080, 1920);
        private int flashMode = FLASH_MODE_OFF;
        private int targetRotation;

        /**
         * The capture mode is dropped in this stub, unlike CameraX, where it chooses between
         * favouring latency and favouring quality.
         */
        public Builder setCaptureMode(int captureMode) {
            return this;
        }

        public Builder setFlashMode(int flashMode) {
            this.flashMode = flashMode;
            return this;
        }

        public Builder setTargetRotation(int rotation) {
            targetRotation = rotation;
            return this;
        }

        public Builder setTargetResolution(Size size) {
            resolution = size;
            return this;
        }

        public ImageCapture build() {
            return new ImageCapture(this);
        }
    }
}
