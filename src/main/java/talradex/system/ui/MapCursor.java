/*
 * Moves a cursor over a grid of 10-pixel cells and, in the blocking runMapSelect loop, turns a
 * confirmed cursor position into a byte code read from the scene's tile map. runMapSelect pushes
 * the widget, polls screen.keyCode, passes other keys to moveSelection and repaints through
 * flushGraphics. On confirm it maps the cursor into a tile of MapData.load(scene.mapId), plays a
 * flash animation to its last frame, pops the widget and returns. Cursor position, flash animation
 * and frame timers are static, so they are shared by every instance, by runMapSelect and by
 * drawOverlay, which MenuList.paint calls while active is true.
 */
package talradex.system.ui;

import talradex.system.Scene;
import talradex.system.MapData;
import talradex.system.client.AnimatedImage;
import talradex.system.client.BaseWidget;
import talradex.system.client.GameScreen;
import talradex.system.client.InputController;

import javax.microedition.lcdui.Graphics;

public final class MapCursor extends BaseWidget {
	GameScreen display;

	Scene scene;

	String[] labels;

	/**
	 * Tile values are 1-based indexes into this array and the parallel labels array: labels picks
	 * the flash animation and codes gives runMapSelect's result.
	 */
	byte[] codes;

	int index;

	static byte cellSize = 10;

	static int cursorY, cursorX;

	static AnimatedImage flashEffect;

	AnimatedImage pulseEffect;

	static long flashTime, pulseTime;

	public static boolean active;

	public MapCursor(String mapName, String[] labels, byte[] codes, GameScreen display, Scene scene) {
		this.display = display;
		this.scene = scene;
		this.labels = labels;
		this.codes = codes;
		// Snaps the centre down to a cell boundary plus one: a 240-wide display gives 120 / 10 *
		// 10 + 1 = 121.
		cursorX = (display.getWidth() >> 1) / cellSize * cellSize + 1;
		cursorY = (display.getHeight() >> 1) / cellSize * cellSize + 1;
		// A failed load is printed and ignored; pulseEffect then stays null and paint skips it.
		try {
			AnimatedImage.preload("s1", null, false, (byte) 0);
			pulseEffect = AnimatedImage.load("s1_0", false);
			AnimatedImage.preload("xin", null, false, (byte) 0);
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each key steps the cursor one cell and wraps at the screen edge. It also steps index
	 * circularly through codes, forward for keys 1 and 4 and backward for keys 2 and 8.
	 */
	public final void moveSelection(int key) {
		if (isKeyHandled(key)) {
			return;
		}
		if (key == 1) {
			cursorY = cursorY - cellSize;
			// Wraps to the last whole cell: at cursorY 1 on a 320-high display, 1 - 10 < 0 gives
			// (32 - 1) * 10 + 1 = 311.
			if (cursorY < 0) {
				cursorY = ((display.getHeight() / cellSize) - 1) * cellSize + 1;
			}
			index++;
			if (index == codes.length) {
				index = 0;
			}
		} else if (key == 2) {
			cursorY = cursorY + cellSize;
			if (cursorY > display.getHeight())
				cursorY = 1;

			if (index == 0) {
				index = codes.length;
			}
			index--;
		} else if (key == 4) {
			cursorX = cursorX - cellSize;
			if (cursorX < 0) {
				cursorX = ((display.getWidth() / cellSize) - 1) * cellSize + 1;
			}
			index++;
			if (index == codes.length) {
				index = 0;
			}
		} else if (key == 8) {
			cursorX = cursorX + cellSize;
			if (cursorX > display.getWidth()) {
				cursorX = 1;
			}
			if (index == 0) {
				index = codes.length;
			}
			index--;
		}
	}

	/**
	 * A point within 9 pixels of the cursor on both axes counts as a hit. Any other point moves
	 * the cursor there, shifted 8 pixels right, so a second tap at the same place confirms.
	 */
	public final boolean hitTest(int x, int y) {
		if (Math.abs(cursorY - y) < 10 && Math.abs(cursorX - x) < 10) {
			return true;
		}
		cursorY = y;
		cursorX = x + 8;
		return false;
	}

	public final void release() {
		flashEffect = null;
		pulseEffect = null;
	}

	public final void paint(Graphics g) {
		scene.paint(g);
		g.setClip(0, 0, display.getWidth(), display.getHeight());
		if (pulseEffect != null) {
			pulseEffect.draw(cursorX - 5, cursorY + 23, g);
			// Frames advance only from paint, at most once per 50 ms, so animation speed also
			// depends on how often the screen repaints.
			if (System.currentTimeMillis() - pulseTime > 50) {
				pulseTime = System.currentTimeMillis();
				pulseEffect.nextFrame();
			}
		}
		if (flashEffect != null) {
			flashEffect.drawCentred(cursorX, cursorY, g);
			if (System.currentTimeMillis() - flashTime > 80) {
				flashTime = System.currentTimeMillis();
				flashEffect.nextFrame();
			}
		}
	}

	public static byte runMapSelect(MapCursor cursor, GameScreen screen) {
		screen.pushWidget(cursor);
		final byte LEFT_KEY = cursor.getLeftKey();
		final byte RIGHT_KEY = cursor.getRightKey();
		screen.getController().setWidget(screen.topWidget());
		for (;;) {
			final int KEY = screen.keyCode;
			if (LEFT_KEY != -1 && (KEY == 25 || KEY == 16)) {
				// Makes the cursor relative to the map's left edge, which is at half the screen
				// width plus bounds[0]: width 240, bounds[0] -60 and cursorX 121 give 121 - 60 + 5
				// = 66, column 6.
				final int CURSOR_X = cursorX - ((screen.getWidth() >> 1) + cursor.scene.bounds[0]) + 5;
				// The map bottom sits at the screen bottom, or at half height plus 125 on screens
				// taller than 360; subtracting the map height gives its top. At height 320 with
				// bounds[3] - bounds[2] = 200, cursorY 161 becomes 41, row 4.
				final int CURSOR_Y = (screen.getHeight() > 360) ? cursorY
						- (((screen.getHeight() >> 1) + 125) - (cursor.scene.bounds[3] - cursor.scene.bounds[2]))
						: cursorY - (screen.getHeight() - (cursor.scene.bounds[3] - cursor.scene.bounds[2]));
				final byte[][] TILE_GRID = MapData.load(cursor.scene.mapId);
				final int TILE_COL = CURSOR_X / cellSize;
				final int TILE_ROW = CURSOR_Y / cellSize;
				int hitCode = -1;
				// Negative offsets and cells past the grid leave hitCode at -1, and a tile value
				// of 0 also counts as a miss below.
				if (CURSOR_X >= 0 && CURSOR_Y >= 0) {
					if (TILE_COL < TILE_GRID[0].length && TILE_ROW < TILE_GRID.length) {
						hitCode = TILE_GRID[TILE_ROW][TILE_COL];
					}
				}
				// Labels "2" to "5" load xin_0, while label "1" and any miss load xin_1. Any other
				// label keeps whatever flashEffect already holds.
				if (hitCode > 0) {
					if (cursor.labels[hitCode - 1].equals("5")) {
						flashEffect = AnimatedImage.load("xin_0", false);
						flashEffect.currentFrame = 0;
					} else if (cursor.labels[hitCode - 1].equals("4")) {
						flashEffect = AnimatedImage.load("xin_0", false);
						flashEffect.currentFrame = 0;
					} else if (cursor.labels[hitCode - 1].equals("3")) {
						flashEffect = AnimatedImage.load("xin_0", false);
						flashEffect.currentFrame = 0;
					} else if (cursor.labels[hitCode - 1].equals("2")) {
						flashEffect = AnimatedImage.load("xin_0", false);
						flashEffect.currentFrame = 0;
					} else if (cursor.labels[hitCode - 1].equals("1")) {
						flashEffect = AnimatedImage.load("xin_1", false);
						flashEffect.currentFrame = 0;
					}
				} else {
					flashEffect = AnimatedImage.load("xin_1", false);
					flashEffect.currentFrame = 0;
				}
				if (flashEffect != null) {
					// Does not advance the frame itself: each flushGraphics repaints, and paint or
					// drawOverlay calls nextFrame every 80 ms until the last frame is reached.
					while (flashEffect.currentFrame < flashEffect.frameCount - 1) {
						screen.flushGraphics();
						try {
							Thread.sleep(25);
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}
				}
				// Cleared before the final repaint and the 500 ms pause, so the finished flash
				// does not stay on screen.
				flashEffect = null;
				screen.flushGraphics();
				try {
					Thread.sleep(500);
				} catch (final Exception e) {
					e.printStackTrace();
				}
				screen.popWidget();
				if (hitCode > 0) {
					System.out.println("状态@@@@@:" + cursor.codes[hitCode - 1]);
					return cursor.codes[hitCode - 1];
				}
				// A miss returns one more than the last code, e.g. 8 when codes ends in 7; a last
				// code of 127 wraps to -128 in the byte cast.
				System.out.println("状态---:" + (cursor.codes[cursor.codes.length - 1] + 1));
				return (byte) (cursor.codes[cursor.codes.length - 1] + 1);
			} else if (RIGHT_KEY != -1 && KEY == 64) {
				screen.popWidget();
				return -3;
			}
			cursor.moveSelection(KEY);
			screen.flushGraphics();
			try {
				Thread.sleep(25);
			} catch (final Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Static so MenuList.paint can draw the controller and the same flash animation, with the
	 * shared flashTime throttle, while active is true.
	 */
	public static void drawOverlay(Graphics g, InputController controller) {
		g.setClip(0, 0, GameScreen.viewWidth, GameScreen.viewHeight);
		controller.paint(g);
		if (flashEffect != null) {
			flashEffect.drawCentred(cursorX, cursorY, g);
			if (System.currentTimeMillis() - flashTime > 80) {
				flashTime = System.currentTimeMillis();
				flashEffect.nextFrame();
			}
		}
	}
}
