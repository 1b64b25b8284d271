/*
 * Stand-in for the phone's camera (MMAPI, JSR-135): a capture player whose VideoControl takes
 * snapshots of the picture file that the system property camera.picture names. It draws no
 * live preview. Made by the stand-in Manager beside it.
 */
package javax.microedition.media;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.control.VideoControl;

class CameraPlayer implements Player, VideoControl {
	private final String picture;
	private int state = UNREALIZED;
	private Canvas canvas;
	private int displayWidth;
	private int displayHeight;
	private boolean fullScreen;

	CameraPlayer(String picture) {
		this.picture = picture;
	}

	public void realize() {
		state = REALIZED;
	}

	public void prefetch() {
		state = PREFETCHED;
	}

	public void start() {
		if (state == CLOSED) {
			throw new IllegalStateException("closed");
		}
		state = STARTED;
	}

	public void stop() {
		state = PREFETCHED;
	}

	public void deallocate() {
		state = REALIZED;
	}

	public void close() {
		state = CLOSED;
	}

	public long setMediaTime(long now) {
		return TIME_UNKNOWN;
	}

	public long getMediaTime() {
		return TIME_UNKNOWN;
	}

	public int getState() {
		return state;
	}

	public long getDuration() {
		return TIME_UNKNOWN;
	}

	public String getContentType() {
		return "video/x-camera";
	}

	public void setLoopCount(int count) {
	}

	public void addPlayerListener(PlayerListener playerListener) {
	}

	public void removePlayerListener(PlayerListener playerListener) {
	}

	public Control[] getControls() {
		return new Control[] { this };
	}

	public Control getControl(String controlType) {
		if ("VideoControl".equals(controlType)
				|| "javax.microedition.media.control.VideoControl".equals(controlType)) {
			return this;
		}
		return null;
	}

	// The preview is placed on the canvas handed in with USE_DIRECT_VIDEO.
	public Object initDisplayMode(int mode, Object arg) {
		canvas = (Canvas) arg;
		displayWidth = canvas.getWidth();
		displayHeight = canvas.getHeight();
		return null;
	}

	public void setVisible(boolean visible) {
	}

	public void setDisplaySize(int width, int height) {
		displayWidth = width;
		displayHeight = height;
	}

	public void setDisplayLocation(int x, int y) {
	}

	// Full screen makes the preview as large as the canvas, as a phone does.
	public void setDisplayFullScreen(boolean fullScreenMode) {
		fullScreen = fullScreenMode;
	}

	public int getDisplayWidth() {
		return fullScreen ? canvas.getWidth() : displayWidth;
	}

	public int getDisplayHeight() {
		return fullScreen ? canvas.getHeight() : displayHeight;
	}

	// The snapshot is the picture file's own encoded bytes, whatever type is asked for.
	public byte[] getSnapshot(String imageType) throws MediaException {
		try {
			InputStream in = new FileInputStream(picture);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toByteArray();
		} catch (IOException e) {
			throw new MediaException(e.toString());
		}
	}
}
