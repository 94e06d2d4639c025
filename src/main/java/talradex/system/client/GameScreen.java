package talradex.system.client;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

/**
 * Full-screen canvas that holds a stack of widgets. The dialog loops read keyCode and call
 * flushGraphics, which paints the stack bottom to top with the on-screen controls over it.
 */
public class GameScreen extends GameCanvas {
	public static int viewWidth, viewHeight;

	public static Font font = Font.getDefaultFont();

	public static int lineSpacing = font.getHeight();

	/**
	 * The key now held: 1 up, 2 down, 4 left, 8 right, 16 fire, 25 left soft key, 64 right soft
	 * key, 0 none.
	 */
	public int keyCode;

	final Vector widgets = new Vector();

	final InputController controller = new InputController();

	final Graphics graphics;

	public GameScreen() {
		super(false);
		setFullScreenMode(true);
		viewWidth = getWidth();
		viewHeight = getHeight();
		graphics = getGraphics();
	}

	public static int screenWidth() {
		return viewWidth;
	}

	public static int screenHeight() {
		return viewHeight;
	}

	public static int measure(String text) {
		return font.stringWidth(text);
	}

	/** Adds the lines of text, each no wider than maxWidth, breaking at '\n' too. */
	public static void wrapText(Vector lines, String text, int maxWidth) {
		int start = 0, lineWidth = 0;
		for (int i = 0; i < text.length(); i++) {
			final char C = text.charAt(i);
			if (C == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				lineWidth = 0;
				continue;
			}
			final int W = font.charWidth(C);
			if (lineWidth + W > maxWidth && i > start) {
				lines.addElement(text.substring(start, i));
				start = i;
				lineWidth = 0;
			}
			lineWidth += W;
		}
		lines.addElement(text.substring(start));
	}

	/** Pushes a widget. A key still held from the dialog before does not act in it. */
	public final void pushWidget(BaseWidget widget) {
		widgets.addElement(widget);
		keyCode = 0;
	}

	public final void popWidget() {
		final BaseWidget TOP = topWidget();
		widgets.removeElementAt(widgets.size() - 1);
		TOP.release();
	}

	/** The widget on top, whose soft keys the controls show. */
	public final BaseWidget topWidget() {
		return widgets.isEmpty() ? null : (BaseWidget) widgets.lastElement();
	}

	public final InputController getController() {
		return controller;
	}

	public final void flushGraphics() {
		graphics.setClip(0, 0, viewWidth, viewHeight);
		graphics.setColor(0);
		graphics.fillRect(0, 0, viewWidth, viewHeight);
		for (int i = 0; i < widgets.size(); i++) {
			graphics.setClip(0, 0, viewWidth, viewHeight);
			((BaseWidget) widgets.elementAt(i)).paint(graphics);
		}
		graphics.setClip(0, 0, viewWidth, viewHeight);
		controller.paint(graphics);
		super.flushGraphics();
	}

	protected void keyPressed(int key) {
		if (key == -6) {
			keyCode = 25;
		} else if (key == -7) {
			keyCode = 64;
		} else {
			final int ACTION = getGameAction(key);
			keyCode = ACTION == UP ? 1 : ACTION == DOWN ? 2 : ACTION == LEFT ? 4 : ACTION == RIGHT ? 8
					: ACTION == FIRE ? 16 : 0;
		}
	}

	protected void keyReleased(int key) {
		keyCode = 0;
	}

	/**
	 * A tap on a soft key label gives its key; else a tap that the top widget takes as confirming
	 * acts as key 25. A tap is over before a loop may read it, so its key stays until the next
	 * dialog opens.
	 */
	protected void pointerPressed(int x, int y) {
		final int KEY = controller.hitTest(x, y);
		if (KEY != 0 || widgets.isEmpty()) {
			keyCode = KEY;
		} else {
			keyCode = topWidget().hitTest(x, y) ? 25 : 0;
		}
	}
}
