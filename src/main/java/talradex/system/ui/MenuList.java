/*
 * Shows a scrolling list of options with optional wrapped title lines, per-row icons, per-row byte
 * values and a scrollbar, drawn either inside a frame or in a compact style. Constructors size the
 * panel and call initContent, which wraps the title and drops trailing "-" entries. moveSelection
 * and hitTest change selected and scrollOffset. paint draws visibleCount rows starting at
 * scrollOffset and records each row's top in rowTops for hitTest. runChoice and runHintedChoice
 * push the list, or a TextPanel with the list attached, and then poll screen.keyCode in a blocking
 * loop until a confirm or cancel key; while MapCursor.active is true, paint draws MapCursor's
 * overlay instead.
 */
package talradex.system.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import talradex.system.client.BaseWidget;
import talradex.system.client.GameScreen;
import talradex.system.client.InputController;

public final class MenuList extends BaseWidget {
	GameScreen display;

	InputController controller;

	String[] lines;

	String[] options;

	Image[] icons;

	byte[] values;

	/**
	 * When set, a true entry makes getSelected and getValue return -2 for that option, and paint
	 * draws it in different colours.
	 */
	boolean[] disabled;

	/**
	 * Number of option rows shown below the title lines.
	 */
	int visibleCount;

	int selected;

	/**
	 * Index of the first option in the visible window.
	 */
	int scrollOffset;

	/**
	 * Default for the first constructor; the positional constructors replace it with 14, 18 or 20
	 * depending on the display height.
	 */
	int rowHeight = GameScreen.lineSpacing + 2;

	int textOffset;

	int markWidth = 0;

	/**
	 * offsetX and offsetY are static, so each new list on a larger display overwrites them for all
	 * lists with half the excess over the base size: a 240-wide display gives (240 - 176) >> 1 =
	 * 32.
	 */
	public static int baseWidth = 176, baseHeight = 208, offsetX = 0, offsetY = 0;

	boolean compact = false;

	/**
	 * Horizontal marquee offset of the selected option's text; it and scrollForward reset whenever
	 * the selection moves.
	 */
	int scrollShift;

	boolean scrollForward = true;

	/**
	 * Top y of each painted row slot, filled by paint and read by hitTest; until the first paint
	 * it stays null and hitTest returns false.
	 */
	int[] rowTops;

	public MenuList(int panelWidth, int rows, String title, String[] entries, Image[] iconArr, byte[] valueArr,
			GameScreen display, InputController inputController) {
		this.display = display;
		controller = inputController;
		if (display.getWidth() > baseWidth) {
			offsetX = (display.getWidth() - baseWidth) >> 1;
		}
		if (display.getHeight() > baseHeight) {
			offsetY = (display.getHeight() - baseHeight) >> 1;
		}
		visibleCount = rows;
		// Height covers rows of rowHeight plus padding and border. The size is set before
		// initContent because title wrapping uses width.
		setSize(panelWidth, rows * rowHeight + (padY << 1) + 2);
		setPosition((GameScreen.screenWidth() - width) >> 1, (GameScreen.screenHeight() - height) >> 1);
		initContent(title, entries, iconArr, valueArr);
		// The title lines take rows of the panel too.
		visibleCount -= lines.length;
		// Shrinks the panel to the rows actually needed and keeps left: rows 6 with 3 entries and
		// 1 title line give R = 4.
		if (entries.length + lines.length < rows) {
			final int R = entries.length + lines.length;
			setSize(width, R * rowHeight + (padY << 1) + 2);
			setPosition(left, (GameScreen.screenHeight() - height) >> 1);
		}
		compact = false;
	}

	public MenuList(int x, int y, int width, int height, String title, String[] entries, byte[] valueArr,
			GameScreen display, InputController inputController) {
		this.display = display;
		controller = inputController;
		if (display.getWidth() > baseWidth) {
			offsetX = (display.getWidth() - baseWidth) >> 1;
		}
		if (display.getHeight() > baseHeight) {
			offsetY = (display.getHeight() - baseHeight) >> 1;
		}
		setSize(width, height);
		setPosition(x, y);
		initContent(title, entries, null, valueArr);
		// rowHeight is set before visibleCount is derived from it below.
		if (display.getHeight() >= 360) {
			rowHeight = 18;
		} else {
			rowHeight = 14;
		}
		// Inner height divided by row height, minus the title lines: an inner height of 86 with
		// rowHeight 14 gives 6 rows, which becomes 5 after one title line.
		visibleCount = (height - (padY << 1) - 2) / rowHeight - lines.length;
		compact = true;
		markWidth = GameScreen.measure("一二三四五六");
	}

	public MenuList(int x, int y, int width, int height, String title, String[] entries, byte[] valueArr,
			GameScreen display, boolean compactMode, InputController inputController) {
		this.display = display;
		controller = inputController;
		if (display.getWidth() > baseWidth) {
			offsetX = (display.getWidth() - baseWidth) >> 1;
		}
		if (display.getHeight() > baseHeight) {
			offsetY = (display.getHeight() - baseHeight) >> 1;
		}
		setSize(width, height);
		setPosition(x, y);
		initContent(title, entries, null, valueArr);
		if (display.getHeight() >= 360) {
			rowHeight = 20;
		} else {
			rowHeight = 14;
		}
		visibleCount = (height - (padY << 1) - 2) / rowHeight - lines.length;
		compact = compactMode;
		markWidth = GameScreen.measure("一二三四五六");
	}

	private void initContent(String title, String[] entries, Image[] iconArr, byte[] valueArr) {
		if (title == null) {
			lines = new String[0];
		} else {
			final Vector V = new Vector();
			// The title wraps to the panel width less padX and the border, one array line per
			// vector entry.
			GameScreen.wrapText(V, title, width - padX - 2);
			lines = new String[V.size()];
			V.copyInto(lines);
		}
		// validCount ends one past the last entry that is not the "-" literal, so trailing "-"
		// entries are cut while inner ones stay. Starting at 1 keeps the first entry even if every
		// entry is "-".
		int validCount = 1;
		for (int i = 0; i < entries.length; i++) {
			if (entries[i] != "-") {
				validCount = i + 1;
			}
		}
		final String[] validEntries = new String[validCount];
		for (int i = 0; i < validCount; i++) {
			validEntries[i] = entries[i];
		}
		options = validEntries;
		icons = iconArr;
		values = valueArr;
		// All rows use the first icon's width for their text offset.
		if (iconArr != null) {
			textOffset = iconArr[0].getWidth() + 2;
		} else {
			textOffset = 1;
		}
	}

	public final void moveSelection(int action) {
		if (isKeyHandled(action)) {
			return;
		}
		// Action 1 moves up and clamps at 0, scrolling the window up when the selection rises
		// above it; action 2 moves down and stops at the last option.
		if (action == 1) {
			selected--;
			if (selected < 0) {
				selected = 0;

				if (visibleCount < options.length) {
					scrollOffset = 0;
				}
			} else {
				if (scrollOffset > selected) {
					scrollOffset--;
				}
			}
			scrollShift = 0;
			scrollForward = true;
		} else if (action == 2) {
			if (selected < options.length - 1) {
				selected++;
			}
			if (selected >= options.length) {
				selected = options.length - 1;
				scrollOffset = options.length - visibleCount;
			} else {
				// Scrolls one row when the selection passes the window bottom: visibleCount 4,
				// offset 0 and selected moving from 3 to 4 give offset 1.
				if (selected >= scrollOffset + visibleCount) {
					scrollOffset++;
				}
			}
			scrollShift = 0;
			scrollForward = true;
		}
	}

	/**
	 * Scrolls only when index lies beyond the first window, and then makes it the last visible
	 * row: visibleCount 4 and index 6 give scrollOffset 3. Otherwise scrollOffset is left
	 * unchanged.
	 */
	private void setSelection(int index) {
		selected = index;
		if (selected >= visibleCount) {
			scrollOffset = index - visibleCount + 1;
		}
	}

	public final int getSelected() {
		if (disabled != null && disabled[selected]) {
			return -2;
		}
		return selected;
	}

	public final int getValue() {
		// Returns -1 when there are no values, -2 for a disabled option, and otherwise the
		// selected option's byte.
		if (values == null || values.length <= 0) {
			return -1;
		}
		if (disabled != null && disabled[selected]) {
			return -2;
		}
		return values[selected];
	}

	public final void setOption(String text, int index) {
		// Out-of-range indexes are ignored.
		if (index < 0 || index >= options.length) {
			return;
		}
		options[index] = text;
	}

	public final void release() {
		icons = null;
	}

	/**
	 * Rejects x outside the panel, then finds the slot whose range [top, top + rowHeight) holds y.
	 * Tapping the selected row returns true to confirm; tapping any other row selects it and
	 * returns false.
	 */
	public final boolean hitTest(int x, int y) {
		if (rowTops == null) {
			return false;
		}
		if (x < left || x > left + width) {
			return false;
		}
		// Slots past the last option are never painted, so they hold no row.
		for (int r = 0; r < rowTops.length && r + scrollOffset < options.length; r++) {
			final int ROW_Y = rowTops[r];
			final int ROW_BOTTOM = ROW_Y + rowHeight;
			if (y >= ROW_Y && y < ROW_BOTTOM) {
				if (selected == r + scrollOffset) {
					setSelection(scrollOffset + r);
					return true;
				}
				setSelection(scrollOffset + r);
				return false;
			}
		}
		return false;
	}

	public final void paint(Graphics g) {
		if (MapCursor.active) {
			MapCursor.drawOverlay(g, controller);
			return;
		}
		if (!compact) {
			drawFrame(left, top, width, height, g);
		}
		int x0, y0;
		if (compact) {
			x0 = left;
			y0 = top + 12;
		} else {
			x0 = left + 1 + padX;
			y0 = top + 1 + padY;
		}
		final int T_WIDTH = width - (padX << 1) - 2;
		final int T_HEIGHT = height - (padY << 1) - 2;
		final int COUNT = options.length + lines.length;
		// A scrollbar appears only when options outnumber visible rows, and it then takes 5 more
		// pixels from the text width.
		final boolean SB = COUNT > visibleCount + lines.length;
		final int SB_X = x0 + T_WIDTH - 3 + 1;
		final int SB_Y = y0 + lines.length * rowHeight;
		final int SB_HEIGHT = T_HEIGHT - lines.length * rowHeight;
		int optionLength;
		if (SB) {
			optionLength = T_WIDTH - 3 - 2;
		} else {
			optionLength = T_WIDTH - 1;
		}
		int markOffset = 0, markTextY = 0;

		if (compact) {
			// Shift binds more loosely than minus, so this is (width - text width) >> 1, which
			// centres the compact label column.
			markOffset = width - GameScreen.measure("一二一二") >> 1;
			markTextY = GameScreen.font.getHeight() >> 1;
		}

		if (icons != null) {
			optionLength = optionLength - icons[0].getWidth() - 1;
		}
		if (lines.length != 0) {
			for (int lineIndex = 0; lineIndex < lines.length; lineIndex++) {
				drawOutlinedText(lines[lineIndex], left + (width >> 1), y0 + 1, 0x1f140b, 0xffffff,
						Graphics.TOP | Graphics.HCENTER, g);
				y0 += rowHeight;
			}
		}
		if (rowTops == null) {
			rowTops = new int[visibleCount];
		}
		for (int index = scrollOffset; index < scrollOffset + visibleCount && index < options.length; index++) {
			// An option equal to the "" literal ends painting there, so later rows and the
			// scrollbar are not drawn.
			if (options[index] == "") {
				return;
			}
			if (icons != null) {
				// Clipped to the icon's own size; the VCENTER anchor at y0 plus half its height
				// puts its top at y0.
				g.setClip(x0, y0, icons[index].getWidth(), icons[index].getHeight());
				g.drawImage(icons[index], x0, y0 + (icons[index].getHeight() >> 1), Graphics.VCENTER
						| Graphics.LEFT);
			}
			g.setClip(0, 0, GameScreen.screenWidth(), GameScreen.screenHeight());
			// Compact rows are drawn 10 pixels lower than y0, framed rows at y0.
			rowTops[index - scrollOffset] = compact ? y0 + 10 : y0;
			if (index == selected) {
				if (!compact) {
					g.setColor(0xc4df9c);
					g.fillRect(x0 + textOffset, y0, optionLength, rowHeight);
					g.setColor(0);
				} else {
					// Compact rows move y0 down 10 before their text, which is drawn at y0 - 10 +
					// markTextY, so each compact row takes rowHeight + 10 pixels.
					y0 += 10;
				}
				// Marquee for text wider than optionLength: the shift moves 2 pixels per paint and
				// reverses past +10 or past -OVERFLOW - 10. With 20 pixels of overflow it runs 0,
				// -2 … -32, then back up to 12, then down again.
				final int OVERFLOW = GameScreen.font.stringWidth(options[index]) - optionLength;
				if (OVERFLOW > 0) {
					if (scrollForward) {
						scrollShift -= 2;
					} else {
						scrollShift += 2;
					}
					if (scrollShift > 10 || scrollShift < -OVERFLOW - 10) {
						scrollForward = !scrollForward;
					}
				}
				if (disabled != null && disabled[index]) {
					if (!compact) {
						g.setColor(0x999999);
						drawOutlinedText(options[index], x0 + textOffset + scrollShift, y0 + 1, 0x5039,
								0xd8f4fe, Graphics.TOP | Graphics.LEFT, g);
					} else {

						g.setColor(0xa881a1);

						// Selected compact rows get drawHighlight and unselected rows get
						// drawFrame. Both boxes are markWidth wide and start one "1" or one "一"
						// left of the text, depending on whether x0 is 2.
						BaseWidget.drawHighlight(x0 + markOffset - (x0 == 2 ? GameScreen.measure("1") : GameScreen
								.measure("一")), y0 - 10 + markTextY - 2, markWidth, GameScreen.lineSpacing + 3, g);

						drawOutlinedText(options[index], x0 + markOffset, y0 - 10 + markTextY, 0x5039,
								0xd8f4fe, Graphics.TOP | Graphics.LEFT, g);
					}
				} else {
					if (!compact) {
						g.setColor(0xa881a1);
						drawOutlinedText(options[index], x0 + textOffset + scrollShift, y0, 0x5039,
								0xd8f4fe, Graphics.TOP | Graphics.LEFT, g);
					} else {

						BaseWidget.drawHighlight(x0 + markOffset - (x0 == 2 ? GameScreen.measure("1") : GameScreen
								.measure("一")), y0 - 10 + markTextY - 2, markWidth, GameScreen.lineSpacing + 3, g);

						g.setColor(0x790000);
						g.drawString(options[index], x0 + markOffset, y0 - 10 + markTextY, Graphics.TOP
								| Graphics.LEFT);
					}
				}
			} else {
				if (compact) {
					y0 += 10;
				}
				if (disabled != null && disabled[index]) {
					if (!compact) {
						g.setColor(0xa881a1);
						drawOutlinedText(options[index], x0 + textOffset, y0, 0xd8f4fe, 0x5039,
								Graphics.TOP | Graphics.LEFT, g);
					} else {

						g.setColor(0xa881a1);
						BaseWidget.drawFrame(x0 + markOffset - (x0 == 2 ? GameScreen.measure("1") : GameScreen
								.measure("一")), y0 - 10 + markTextY - 2, markWidth, GameScreen.lineSpacing + 3, g);

						drawOutlinedText(options[index], x0 + markOffset, y0 - 10 + markTextY, 0xd8f4fe,
								0x5039, Graphics.TOP | Graphics.LEFT, g);
					}
				} else {
					if (!compact) {
						g.setColor(0x000000);
						drawOutlinedText(options[index], x0 + textOffset, y0 + 1, 0xd8f4fe, 0x5039,
								Graphics.TOP | Graphics.LEFT, g);
					} else {

						BaseWidget.drawFrame(x0 + markOffset - (x0 == 2 ? GameScreen.measure("1") : GameScreen
								.measure("一")), y0 - 10 + markTextY - 2, markWidth, GameScreen.lineSpacing + 3, g);

						g.setColor(0x790000);
						g.drawString(options[index], x0 + markOffset, y0 - 10 + markTextY, Graphics.TOP
								| Graphics.LEFT);
					}
				}
			}
			y0 += rowHeight;
		}
		g.setClip(0, 0, GameScreen.screenWidth(), GameScreen.screenHeight());
		if (SB) {
			// The thumb step is the track height divided by the option count. For example, a
			// 62-pixel track with 7 options gives 60 / 7 = 8, a remainder of 4, and a thumb 12 tall.
			final int THUMB_SIZE = (SB_HEIGHT - 2) / options.length;
			final int THUMB_REMAINDER = (SB_HEIGHT - 2) % options.length;
			g.setColor(0x333333);
			g.fillRect(SB_X, SB_Y, 3, SB_HEIGHT);
			g.setColor(0x888888);
			// The thumb sits selected steps down the 3-pixel track, is 1 pixel wide, and gets the
			// remainder added to its height.
			g.fillRect(SB_X + 1, SB_Y + 1 + selected * THUMB_SIZE, 1, THUMB_SIZE + THUMB_REMAINDER);
		}
	}

	/**
	 * Blocks until key 25 or 16 confirms, returning the value or the index cast to byte, or key 64
	 * cancels with -1. Every other key goes to moveSelection, followed by a repaint and a 20 ms
	 * sleep.
	 */
	public static byte runChoice(boolean valueMode, MenuList menuList, GameScreen screen) {
		screen.pushWidget(menuList);
		final byte LEFT_KEY = menuList.getLeftKey();
		final byte RIGHT_KEY = menuList.getRightKey();
		screen.getController().setWidget(screen.topWidget());
		for (;;) {
			final int KEY = screen.keyCode;
			if (LEFT_KEY != -1 && (KEY == 25 || KEY == 16)) {
				screen.popWidget();
				return (byte) (valueMode ? menuList.getValue() : menuList.getSelected());
			} else if (RIGHT_KEY != -1 && KEY == 64) {
				screen.popWidget();
				return -1;
			}
			menuList.moveSelection(KEY);
			screen.flushGraphics();
			try {
				Thread.sleep(20);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Draws the text four times in the outline colour, offset left, up, right and down-right, then
	 * once in the text colour on top.
	 */
	private static void drawOutlinedText(String text, int x, int y, int textColor, int outlineColor, int anchor,
			Graphics g) {
		g.setColor(outlineColor);
		g.drawString(text, x - 1, y, anchor);
		g.drawString(text, x, y - 1, anchor);
		g.drawString(text, x + 1, y, anchor);
		g.drawString(text, x + 1, y + 1, anchor);
		g.setColor(textColor);
		g.drawString(text, x, y, anchor);
	}

	/**
	 * Shows the hint for the current selection in a TextPanel near the screen bottom and replaces
	 * it only when the selection changes, so hints needs an entry for each selectable index. Here
	 * only key 25 confirms, not 16, and both confirm and cancel pop two widgets.
	 */
	public static byte runHintedChoice(boolean valueMode, MenuList menuList, String[] hints, GameScreen screen) {
		final TextPanel hintPanel = new TextPanel(screen);
		int previousSelection = menuList.getSelected();
		hintPanel.setAutoScroll(true);
		hintPanel.setTextWithIndent(hints[previousSelection], 2, 10);
		hintPanel.lastScrollTime = System.currentTimeMillis();
		// On screens taller than 360 the panel is raised by half the height minus 240; at height
		// 640 that is 80 pixels above the bottom.
		if (GameScreen.screenHeight() > 360) {
			hintPanel.setPosition(0, GameScreen.screenHeight() - hintPanel.getPanelHeight()
					- ((GameScreen.screenHeight() >> 1) - 240));
		} else {
			hintPanel.setPosition(0, GameScreen.screenHeight() - hintPanel.getPanelHeight());
		}
		hintPanel.setFullScreen(true);
		hintPanel.setSoftKeys((byte) 0, (byte) -1);
		screen.pushWidget(hintPanel);
		screen.getController().setWidget(screen.topWidget());
		screen.flushGraphics();
		hintPanel.attachMenu(menuList);
		final byte LEFT_KEY = menuList.getLeftKey();
		final byte RIGHT_KEY = menuList.getRightKey();
		for (;;) {
			final int KEY = screen.keyCode;
			if (LEFT_KEY != -1 && KEY == 25) {
				screen.popWidget();
				screen.popWidget();
				return (byte) (valueMode ? menuList.getValue() : menuList.getSelected());
			}
			if (RIGHT_KEY != -1 && KEY == 64) {
				screen.popWidget();
				screen.popWidget();
				return -1;
			}
			menuList.moveSelection(KEY);
			final int CURRENT_SELECTION = menuList.getSelected();
			if (CURRENT_SELECTION != previousSelection) {
				hintPanel.setTextWithIndent(hints[CURRENT_SELECTION], 2, 10);
				previousSelection = CURRENT_SELECTION;
			}
			// Full-screen mode and the controller's target widget are set again on every pass.
			hintPanel.setFullScreen(true);
			screen.getController().setWidget(screen.topWidget());
			screen.flushGraphics();
			try {
				Thread.sleep(20);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}
}
