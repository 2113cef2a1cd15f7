package com.evtanix.open.camera;

/**
 * The photo taker started on API 21 and later; it takes the same "path" and "type" extras and
 * answers as CameraActivity does.
 */
public class CameraActivity2 extends CameraActivity {
}
