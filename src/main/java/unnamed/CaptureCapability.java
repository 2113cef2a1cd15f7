package unnamed;

/**
 * One capture mode of the camera as the cowork agent reports and takes it.
 */
public class CaptureCapability {
	public int width = 0;
	public int height = 0;
	public int maxFps = 0;
}
