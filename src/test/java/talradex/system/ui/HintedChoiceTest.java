/*
 * Drives runHintedChoice through Host's headless screen, and checks a TextPanel's wrapping and
 * auto-scroll directly. The first test runs the dialog on Host's loop thread over another menu and
 * reads the panel from the screen's stack. The second paints a lone panel into an offscreen image
 * and forces each scroll by clearing lastScrollTime.
 */
package talradex.system.ui;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.Future;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import talradex.system.client.GameScreen;
import talradex.system.client.Host;

public class HintedChoiceTest {
	@Test
	public void theHintFollowsTheSelectionAndOnlyTheSoftKeysEnd() throws Exception {
		final GameScreen SCREEN = Host.screen();
		// A menu already on the stack shows that the dialog pushes its panel and menu above it and
		// pops only those two, leaving BELOW on top.
		final MenuList BELOW = MenuListTest.menu(4, null, new String[] { "X" }, null);
		SCREEN.pushWidget(BELOW);
		final String[] HINTS = { "甲的提示", "乙的提示" };
		final MenuList MENU = new MenuList(2, 0, GameScreen.screenWidth() - 4, GameScreen.screenHeight() - 60, null,
				new String[] { "甲", "乙" }, new byte[] { 3, 4 }, SCREEN, true, SCREEN.getController());
		Future<Byte> result = Host.open(() -> MenuList.runHintedChoice(true, MENU, HINTS, SCREEN), MENU);
		final TextPanel PANEL = (TextPanel) Host.stack().elementAt(1);
		assertSame(HINTS[0], PANEL.text);
		Host.press(-2);
		assertSame(HINTS[1], PANEL.text);
		Host.press(-5);
		assertFalse(result.isDone());
		Host.press(-6);
		// The left soft key returns the selected row's value, 4, not its index.
		assertEquals(4, (byte) result.get(5, SECONDS));
		assertEquals(1, Host.stack().size());
		result = Host.open(() -> MenuList.runHintedChoice(false, MENU, HINTS, SCREEN), MENU);
		Host.press(-7);
		assertEquals(-1, (byte) result.get(5, SECONDS));
		assertEquals(1, Host.stack().size());
		assertSame(BELOW, SCREEN.topWidget());
		// Every test shares this screen through Host, so it is left empty.
		SCREEN.popWidget();
	}

	@Test
	public void textWrapsIndentedAndAutoScrollStartsOver() throws Exception {
		final TextPanel PANEL = new TextPanel(Host.screen());
		PANEL.setTextWithIndent("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十\n中行\n末行", 2, 10);
		PANEL.setFullScreen(true);
		assertTrue(PANEL.lines[0].startsWith("\u3000\u3000"));
		for (int i = 0; i < PANEL.lines.length; i++) {
			assertTrue(GameScreen.measure(PANEL.lines[i]) <= PANEL.width - 20);
		}
		assertEquals("末行", PANEL.lines[PANEL.lines.length - 1]);
		final int LAST_TOP = PANEL.lines.length - TextPanel.VISIBLE_LINES;
		assertTrue(LAST_TOP > 0);
		final Graphics G = Image.createImage(PANEL.width, PANEL.height).getGraphics();
		PANEL.paint(G);
		assertEquals(0, PANEL.firstLine);
		PANEL.setAutoScroll(true);
		for (int i = 1; i <= LAST_TOP + 1; i++) {
			// Zero makes the interval look passed, so each paint scrolls one line; the last step
			// wraps from LAST_TOP back to 0.
			PANEL.lastScrollTime = 0;
			PANEL.paint(G);
			assertEquals(i % (LAST_TOP + 1), PANEL.firstLine);
		}
		// The paint above set lastScrollTime to now, so this paint does not scroll.
		PANEL.paint(G);
		assertEquals(0, PANEL.firstLine);
	}
}
