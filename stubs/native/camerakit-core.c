/* Stand-in for CameraKit's native library libcamerakit-core.so: empty, only so System.loadLibrary("camerakit-core") finds it. */
