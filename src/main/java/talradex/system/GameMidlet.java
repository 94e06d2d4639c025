package talradex.system;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import talradex.system.client.GameScreen;
import talradex.system.ui.MapCursor;
import talradex.system.ui.MenuList;

/**
 * Starts the game screen and, from a thread of its own, runs the main menu and the dialogs it
 * opens, printing what each returns. Cancel in the main menu ends the MIDlet.
 */
public final class GameMidlet extends MIDlet implements Runnable {
	static final String[] MAIN_OPTIONS = { "提示选择", "地图选择", "第三项", "第四项：名字很长的选项会来回滚动", "第五项" };

	static final String[] HINTED_OPTIONS = { "攻击", "防御", "道具", "逃跑" };

	/** The second hint has more lines than the panel shows, so it scrolls. */
	static final String[] HINTS = { "对一个敌人进行普通攻击。",
			"本回合防御，受到的伤害减半。\n下回合行动时恢复少量体力。\n被围攻时尤其有用。\n防御不消耗任何物品。",
			"从背包里选择一个道具使用。", "尝试逃离这场战斗。" };

	static final byte[] HINTED_VALUES = { 10, 20, 30, 40 };

	static final String[] MAP_LABELS = { "1", "2", "3", "4", "5" };

	static final byte[] MAP_CODES = { 11, 12, 13, 14, 15 };

	GameScreen screen;

	protected void startApp() {
		if (screen == null) {
			screen = new GameScreen();
			Display.getDisplay(this).setCurrent(screen);
			new Thread(this).start();
		}
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public void run() {
		final MenuList MAIN = new MenuList(150, 4, "主菜单", MAIN_OPTIONS, null, null, screen,
				screen.getController());
		for (;;) {
			final byte CHOICE = MenuList.runChoice(false, MAIN, screen);
			System.out.println("主菜单:" + CHOICE);
			if (CHOICE == -1) {
				break;
			}
			if (CHOICE == 0) {
				final MenuList HINTED = new MenuList(2, 0, GameScreen.screenWidth() - 4, GameScreen.screenHeight() - 60,
						null, HINTED_OPTIONS, HINTED_VALUES, screen, true, screen.getController());
				System.out.println("提示选择:" + MenuList.runHintedChoice(true, HINTED, HINTS, screen));
			} else if (CHOICE == 1) {
				final MapCursor CURSOR = new MapCursor("map0", MAP_LABELS, MAP_CODES, screen, new Scene(0));
				System.out.println("地图选择:" + MapCursor.runMapSelect(CURSOR, screen));
			}
		}
		notifyDestroyed();
	}
}
