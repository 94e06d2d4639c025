package talradex.system.client;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every widget that a GameScreen stacks: its bounds, its soft keys and the key repeat
 * that its moveSelection rests on.
 */
public abstract class BaseWidget {
	/** A held key acts again only after this many milliseconds. */
	static final int REPEAT_DELAY = 200;

	public int left, top, width, height;

	public int padX = 3, padY = 3;

	/** -1 means that soft key does not exist; a widget starts with both. */
	byte leftKey, rightKey;

	int lastKey;

	long lastKeyTime;

	public final void setSize(int w, int h) {
		width = w;
		height = h;
	}

	public final void setPosition(int x, int y) {
		left = x;
		top = y;
	}

	public final void setSoftKeys(byte leftKey, byte rightKey) {
		this.leftKey = leftKey;
		this.rightKey = rightKey;
	}

	public final byte getLeftKey() {
		return leftKey;
	}

	public final byte getRightKey() {
		return rightKey;
	}

	/**
	 * True when the key must not act this time: no key, or the key that acted last is still held
	 * and its repeat delay has not passed. So one press moves one step and a held key repeats at
	 * a steady pace.
	 */
	public final boolean isKeyHandled(int key) {
		if (key == 0) {
			lastKey = 0;
			return true;
		}
		final long NOW = System.currentTimeMillis();
		if (key == lastKey && NOW - lastKeyTime < REPEAT_DELAY) {
			return true;
		}
		lastKey = key;
		lastKeyTime = NOW;
		return false;
	}

	/** An outlined box on a light ground: the framed panel and an unselected compact row. */
	public static void drawFrame(int x, int y, int w, int h, Graphics g) {
		drawBox(0xf2e6c4, x, y, w, h, g);
	}

	/** The filled box behind the selected compact row. */
	public static void drawHighlight(int x, int y, int w, int h, Graphics g) {
		drawBox(0xc4df9c, x, y, w, h, g);
	}

	private static void drawBox(int fill, int x, int y, int w, int h, Graphics g) {
		g.setColor(fill);
		g.fillRect(x, y, w, h);
		g.setColor(0x5039);
		g.drawRect(x, y, w - 1, h - 1);
	}

	public abstract void paint(Graphics g);

	/** True when the tap confirms; the screen then acts as if key 25 were pressed. */
	public abstract boolean hitTest(int x, int y);

	/** Called when the screen pops the widget. */
	public abstract void release();
}
