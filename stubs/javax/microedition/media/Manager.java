/*
 * Stand-in for the phone's camera (MMAPI, JSR-135): this machine has no camera, and the
 * emulator's own Manager.createPlayer(String) always returns null. It is compiled into
 * target/classes, ahead of the emulator's javax.microedition.media classes, and holds only
 * createPlayer(String), which CameraUI calls.
 */
package javax.microedition.media;

import java.io.IOException;

public final class Manager {

	/**
	 * "capture://video" opens the camera, which sees the picture file named by the system
	 * property camera.picture. Where no picture is set, as on a phone without a camera, and for
	 * any other locator, a MediaException is thrown.
	 */
	public static Player createPlayer(String locator) throws IOException, MediaException {
		String picture = System.getProperty("camera.picture");
		if (!"capture://video".equals(locator) || picture == null || picture.length() == 0) {
			throw new MediaException("No camera for " + locator);
		}
		return new CameraPlayer(picture);
	}
}
