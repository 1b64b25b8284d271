/*
 * Stand-in for the phone's camera (MMAPI, JSR-135): no served package holds VideoControl. Only
 * the members that CameraUI calls; the stand-in CameraPlayer implements it.
 */
package javax.microedition.media.control;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

public interface VideoControl extends Control {
	// the preview is drawn on the Canvas given to initDisplayMode
	int USE_DIRECT_VIDEO = 1;

	Object initDisplayMode(int mode, Object arg);

	void setVisible(boolean visible);

	void setDisplaySize(int width, int height) throws MediaException;

	void setDisplayLocation(int x, int y);

	void setDisplayFullScreen(boolean fullScreenMode) throws MediaException;

	int getDisplayWidth();

	int getDisplayHeight();

	byte[] getSnapshot(String imageType) throws MediaException;
}
