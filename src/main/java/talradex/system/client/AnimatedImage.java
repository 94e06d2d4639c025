package talradex.system.client;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A player of one animation. An animation is a PNG strip of square frames, named after its set
 * and its number (xin_0.png, xin_1.png); the frame count is the strip's width over its height.
 */
public final class AnimatedImage {
	/** The strips of the preloaded sets, by animation name. */
	static final Hashtable STRIPS = new Hashtable();

	Image strip;

	int size;

	int transform;

	public int frameCount;

	public int currentFrame;

	/**
	 * Loads the animations of a set, numbered from first until one is missing, from folder (null
	 * for the resource root). A set already loaded is loaded again only when reload is set.
	 */
	public static void preload(String set, String folder, boolean reload, byte first) throws IOException {
		for (int i = first;; i++) {
			final String NAME = set + "_" + i;
			if (reload || !STRIPS.containsKey(NAME)) {
				final InputStream IN = AnimatedImage.class.getResourceAsStream((folder == null ? "/" : folder) + NAME
						+ ".png");
				if (IN == null) {
					return;
				}
				STRIPS.put(NAME, Image.createImage(IN));
				IN.close();
			}
		}
	}

	/** A new player of a preloaded animation at its first frame, drawn mirrored when asked. */
	public static AnimatedImage load(String name, boolean mirrored) {
		final AnimatedImage A = new AnimatedImage();
		A.strip = (Image) STRIPS.get(name);
		A.size = A.strip.getHeight();
		A.frameCount = A.strip.getWidth() / A.size;
		A.transform = mirrored ? Sprite.TRANS_MIRROR : Sprite.TRANS_NONE;
		return A;
	}

	public void nextFrame() {
		currentFrame = (currentFrame + 1) % frameCount;
	}

	/** Draws the current frame with its top-left corner at the point. */
	public void draw(int x, int y, Graphics g) {
		drawFrame(x, y, Graphics.TOP | Graphics.LEFT, g);
	}

	/** Draws the current frame centred on the point. */
	public void drawCentred(int x, int y, Graphics g) {
		drawFrame(x, y, Graphics.HCENTER | Graphics.VCENTER, g);
	}

	private void drawFrame(int x, int y, int anchor, Graphics g) {
		g.drawRegion(strip, currentFrame * size, 0, size, size, transform, x, y, anchor);
	}
}
