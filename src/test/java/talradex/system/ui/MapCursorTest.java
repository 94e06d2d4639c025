/*
 * Checks MapCursor.runMapSelect and the cursor's moves on map 9 with Host's headless screen. The
 * cursor's position is static, so each check sets cursorX and cursorY before it acts, and pick
 * runs one dialog to its result after a single key.
 */
package talradex.system.ui;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.concurrent.Future;

import org.junit.Test;

import talradex.system.Scene;
import talradex.system.client.GameScreen;
import talradex.system.client.Host;

/** Map 9 is two rows: 1 2 and 0 3. */
public class MapCursorTest {
	/**
	 * The codes for tile values 1 to 3; a confirm over no tile gives 24, one past the last.
	 */
	static final byte[] CODES = { 21, 22, 23 };

	static MapCursor cursor() throws InterruptedException {
		return new MapCursor("map9", new String[] { "1", "2", "3" }, CODES, Host.screen(), new Scene(9));
	}

	static byte pick(MapCursor cursor, int x, int y, int key) throws Exception {
		MapCursor.cursorX = x;
		MapCursor.cursorY = y;
		final Future<Byte> RESULT = Host.open(() -> MapCursor.runMapSelect(cursor, Host.screen()), cursor);
		Host.press(key);
		return RESULT.get(5, SECONDS);
	}

	/** The screen x of the map's left edge; its top is 20 pixels above the screen's bottom. */
	static int mapLeft(MapCursor cursor) {
		return (GameScreen.screenWidth() >> 1) + cursor.scene.bounds[0];
	}

	@Test
	public void confirmGivesTheTileCodeOnePastTheLastOverNoTileOrCancels() throws Exception {
		final MapCursor CURSOR = cursor();
		// The map's left edge is on the cursor's grid, so X is a place the arrows reach.
		assertEquals(1, MapCursor.cursorX % 10);
		assertEquals(0, mapLeft(CURSOR) % 10);
		final int X = mapLeft(CURSOR) + 1, Y = GameScreen.screenHeight() - 9;
		// Y is 9 pixels above the bottom, in the lower row: X + 10 is over tile 3, X is over the
		// empty cell, and Y - 20 is above the map.
		assertEquals(23, pick(CURSOR, X + 10, Y, -5));
		assertEquals(24, pick(CURSOR, X, Y, -6));
		assertEquals(24, pick(CURSOR, X, Y - 20, -6));
		assertEquals(-3, pick(CURSOR, X, Y, -7));
	}

	@Test
	public void theArrowsMoveACellAndWrapAtTheEdges() throws Exception {
		final MapCursor CURSOR = cursor();
		MapCursor.cursorX = 81;
		MapCursor.cursorY = 111;
		step(CURSOR, 8);
		step(CURSOR, 2);
		assertEquals(91, MapCursor.cursorX);
		assertEquals(121, MapCursor.cursorY);
		// Left and up from 1 wrap to the last grid place; on a 240-pixel-wide screen that is (24 -
		// 1) * 10 + 1 = 231.
		MapCursor.cursorX = 1;
		MapCursor.cursorY = 1;
		step(CURSOR, 4);
		step(CURSOR, 1);
		assertEquals((GameScreen.screenWidth() / 10 - 1) * 10 + 1, MapCursor.cursorX);
		assertEquals((GameScreen.screenHeight() / 10 - 1) * 10 + 1, MapCursor.cursorY);
		MapCursor.cursorX = GameScreen.screenWidth() - 5;
		// cursorY is still on the last row from the wrap above, so down wraps it back to 1, as
		// right does for x.
		step(CURSOR, 8);
		step(CURSOR, 2);
		assertEquals(1, MapCursor.cursorX);
		assertEquals(1, MapCursor.cursorY);
	}

	/**
	 * Sending 0 after the key clears the held key, so the next step acts at once instead of
	 * waiting out the repeat delay.
	 */
	static void step(MapCursor cursor, int key) {
		cursor.moveSelection(key);
		cursor.moveSelection(0);
	}

	@Test
	public void aTapElsewhereMovesTheCursorAndATapNearItConfirms() throws Exception {
		final MapCursor CURSOR = cursor();
		final Future<Byte> RESULT = Host.open(() -> MapCursor.runMapSelect(CURSOR, Host.screen()), CURSOR);
		// The cursor goes 8 pixels right of the tap and picks 5 pixels right of itself: tile 1.
		final int X = mapLeft(CURSOR) - 10, Y = GameScreen.screenHeight() - 15;
		// Y is 15 pixels above the bottom, in the map's upper row.
		Host.tap(X, Y);
		assertEquals(X + 8, MapCursor.cursorX);
		assertEquals(Y, MapCursor.cursorY);
		assertFalse(RESULT.isDone());
		Host.tap(X + 8, Y);
		assertEquals(21, (byte) RESULT.get(5, SECONDS));
	}
}
