package talradex.system.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import talradex.system.client.BaseWidget;
import talradex.system.client.GameScreen;

/**
 * A framed panel of wrapped text, VISIBLE_LINES lines tall. With auto-scroll on, text of more
 * lines moves up a line every SCROLL_INTERVAL ms, timed from lastScrollTime, and starts over
 * after its last line.
 */
public final class TextPanel extends BaseWidget {
	static final int VISIBLE_LINES = 3, SCROLL_INTERVAL = 1000;

	GameScreen display;

	String text = "";

	int indent, margin;

	String[] lines = new String[0];

	int firstLine;

	boolean autoScroll;

	public long lastScrollTime;

	public TextPanel(GameScreen display) {
		this.display = display;
		setSize(GameScreen.screenWidth() - (padX << 1), VISIBLE_LINES * GameScreen.lineSpacing + (padY << 1) + 2);
	}

	/**
	 * runHintedChoice passes (hint, 2, 10): the first line starts two full-width spaces in, as a
	 * Chinese paragraph does, and the text keeps 10 pixels from each side of the panel.
	 */
	public final void setTextWithIndent(String text, int indent, int margin) {
		this.text = text;
		this.indent = indent;
		this.margin = margin;
		wrap();
	}

	private void wrap() {
		final StringBuffer INDENTED = new StringBuffer();
		for (int i = 0; i < indent; i++) {
			INDENTED.append('\u3000');
		}
		final Vector V = new Vector();
		GameScreen.wrapText(V, INDENTED.append(text).toString(), width - (margin << 1));
		lines = new String[V.size()];
		V.copyInto(lines);
		firstLine = 0;
	}

	public final void setAutoScroll(boolean on) {
		autoScroll = on;
	}

	public final int getPanelHeight() {
		return height;
	}

	/** As wide as the screen, or inset by padX on each side; the text wraps again to a new width. */
	public final void setFullScreen(boolean full) {
		final int W = full ? GameScreen.screenWidth() : GameScreen.screenWidth() - (padX << 1);
		if (W != width) {
			setSize(W, height);
			wrap();
		}
	}

	/** The menu goes on the screen's stack over the panel, so the caller pops both. */
	public final void attachMenu(MenuList menu) {
		display.pushWidget(menu);
	}

	/** The panel takes no taps: the menu over it does. */
	public final boolean hitTest(int x, int y) {
		return false;
	}

	public final void release() {
		lines = new String[0];
	}

	public final void paint(Graphics g) {
		drawFrame(left, top, width, height, g);
		final long NOW = System.currentTimeMillis();
		if (autoScroll && lines.length > VISIBLE_LINES && NOW - lastScrollTime > SCROLL_INTERVAL) {
			lastScrollTime = NOW;
			firstLine = firstLine < lines.length - VISIBLE_LINES ? firstLine + 1 : 0;
		}
		g.setColor(0x1f140b);
		for (int i = firstLine; i < firstLine + VISIBLE_LINES && i < lines.length; i++) {
			g.drawString(lines[i], left + margin, top + 1 + padY + (i - firstLine) * GameScreen.lineSpacing,
					Graphics.TOP | Graphics.LEFT);
		}
	}
}
