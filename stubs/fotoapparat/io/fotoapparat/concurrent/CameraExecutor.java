// Stand-in for the Fotoapparat camera library (not served): where the camera's work runs (here,
// on the caller's thread).
package io.fotoapparat.concurrent;

public class CameraExecutor {
}
