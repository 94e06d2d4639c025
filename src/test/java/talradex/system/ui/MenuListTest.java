/*
 * Tests MenuList on Host's headless screen: what runChoice returns for keys and taps, how the
 * selection moves and scrolls, the panel's size and position, disabled rows and setOption. Dialog
 * checks run the loop on Host's thread and wait on its Future; the rest call moveSelection and
 * read fields directly.
 */
package talradex.system.ui;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.util.concurrent.Future;

import org.junit.Test;

import talradex.system.client.GameScreen;
import talradex.system.client.Host;

public class MenuListTest {
	/**
	 * The 0 after the key clears the held key, so back-to-back steps are not swallowed by the
	 * repeat delay.
	 */
	static void step(MenuList menu, int key) {
		menu.moveSelection(key);
		menu.moveSelection(0);
	}

	static MenuList menu(int rows, String title, String[] entries, byte[] values) throws InterruptedException {
		final GameScreen SCREEN = Host.screen();
		return new MenuList(150, rows, title, entries, null, values, SCREEN, SCREEN.getController());
	}

	@Test
	public void runChoiceGivesIndexValueOrCancelByKeys() throws Exception {
		final GameScreen SCREEN = Host.screen();
		final MenuList MENU = menu(4, "标题", new String[] { "A", "B", "C" }, new byte[] { 7, 8, 9 });
		// A key still held from before does not act in the dialog.
		SCREEN.keyCode = 25;
		Future<Byte> result = Host.open(() -> MenuList.runChoice(false, MENU, SCREEN), MENU);
		Host.press(-2);
		Host.press(-6);
		assertEquals(1, (byte) result.get(5, SECONDS));
		// The menu keeps its selection between runs: it is still on row 1, so one more down and
		// fire give values[2], 9, since the true flag asks for a value.
		result = Host.open(() -> MenuList.runChoice(true, MENU, SCREEN), MENU);
		Host.press(-2);
		Host.press(-5);
		assertEquals(9, (byte) result.get(5, SECONDS));
		result = Host.open(() -> MenuList.runChoice(false, MENU, SCREEN), MENU);
		Host.press(-7);
		assertEquals(-1, (byte) result.get(5, SECONDS));
		assertNull(SCREEN.topWidget());
	}

	@Test
	public void selectionScrollsAtBothEndsOneStepAPress() throws Exception {
		final MenuList MENU = menu(3, null, new String[] { "A", "B", "C", "D", "E" }, null);
		// Up at the first row stays there; the list does not wrap.
		step(MENU, 1);
		assertEquals(0, MENU.selected);
		for (int i = 0; i < 5; i++) {
			step(MENU, 2);
		}
		// The fifth down finds no row below and is lost; the offset 2 keeps the last of five rows
		// in a three-row window.
		assertEquals(4, MENU.selected);
		assertEquals(2, MENU.scrollOffset);
		for (int i = 0; i < 3; i++) {
			step(MENU, 1);
		}
		// Going up moves the window only once the selection passes its top row.
		assertEquals(1, MENU.selected);
		assertEquals(1, MENU.scrollOffset);
		// A key still held acts again only after the repeat delay.
		MENU.moveSelection(2);
		MENU.moveSelection(2);
		assertEquals(2, MENU.selected);
		Thread.sleep(250);
		MENU.moveSelection(2);
		assertEquals(3, MENU.selected);
	}

	@Test
	public void trailingDashesDropAndThePanelFitsItsRows() throws Exception {
		final MenuList MENU = menu(8, "标题", new String[] { "A", "-", "B", "-", "-" }, null);
		assertArrayEquals(new String[] { "A", "-", "B" }, MENU.options);
		// Five entries and the title line fill 6 of the 8 rows asked for.
		assertEquals(6 * MENU.rowHeight + 8, MENU.height);
		assertEquals((GameScreen.screenHeight() - MENU.height) >> 1, MENU.top);
		// The title takes one of the four rows, so three options show.
		assertEquals(3, menu(4, "标题", new String[] { "A", "B", "C", "D", "E" }, null).visibleCount);
		final GameScreen SCREEN = Host.screen();
		// A compact list counts its rows at the compact row height, 14 on this screen.
		assertEquals(7, new MenuList(0, 0, 100, 8 + 7 * 14, null, new String[] { "A" }, null, SCREEN,
				SCREEN.getController()).visibleCount);
	}

	@Test
	public void disabledRowsGiveMinusTwoAndSetOptionKeepsToTheRows() throws Exception {
		final MenuList MENU = menu(4, null, new String[] { "A", "B" }, new byte[] { 5, 6 });
		MENU.disabled = new boolean[] { false, true };
		assertEquals(5, MENU.getValue());
		step(MENU, 2);
		assertEquals(-2, MENU.getSelected());
		assertEquals(-2, MENU.getValue());
		assertEquals(-1, menu(4, null, new String[] { "A" }, null).getValue());
		MENU.setOption("Z", 1);
		// Index 2 is past the two rows, so that call changes nothing.
		MENU.setOption("Q", 2);
		assertArrayEquals(new String[] { "A", "Z" }, MENU.options);
	}

	@Test
	public void aTapSelectsARowATapOnItConfirmsAndTheRightLabelCancels() throws Exception {
		final GameScreen SCREEN = Host.screen();
		final MenuList MENU = menu(4, null, new String[] { "A", "B", "C" }, null);
		Future<Byte> result = Host.open(() -> MenuList.runChoice(false, MENU, SCREEN), MENU);
		// The taps aim at rowTops, so the test waits until the list has filled it in.
		Host.waitFor(() -> MENU.rowTops != null);
		Host.tap(MENU.left + 5, MENU.rowTops[1] + 1);
		assertEquals(1, MENU.selected);
		assertFalse(result.isDone());
		// The fourth row slot holds no option, so a tap at the screen's top edge selects nothing.
		Host.tap(MENU.left + 5, 1);
		assertEquals(1, MENU.selected);
		// A tap on the row already selected confirms and gives its index.
		Host.tap(MENU.left + 5, MENU.rowTops[1] + 1);
		assertEquals(1, (byte) result.get(5, SECONDS));
		result = Host.open(() -> MenuList.runChoice(false, MENU, SCREEN), MENU);
		// The bottom-right corner is on the right soft key's label, which InputController turns
		// into 64, the cancel key.
		Host.tap(GameScreen.screenWidth() - 2, GameScreen.screenHeight() - 2);
		assertEquals(-1, (byte) result.get(5, SECONDS));
	}
}
