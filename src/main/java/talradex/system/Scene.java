package talradex.system;

import javax.microedition.lcdui.Graphics;

import talradex.system.client.GameScreen;

/**
 * A map drawn 10 pixels a cell, centred across the screen with its bottom edge on the screen's
 * bottom, or 125 pixels below the centre on screens taller than 360, where MapCursor.runMapSelect
 * looks for it.
 */
public final class Scene {
	static final int CELL = 10;

	/** One colour per tile value from 1. */
	static final int[] COLORS = { 0x3a7d44, 0x2f6690, 0xc0a040, 0x9c4f96, 0xb23a48 };

	public int mapId;

	/** Left and right edges from the screen's centre, then top and bottom edges from the map's top. */
	public int[] bounds;

	byte[][] tiles;

	public Scene(int mapId) {
		this.mapId = mapId;
		tiles = MapData.load(mapId);
		// The left edge falls on the cursor's 10-pixel grid, so the tile that the cursor's point
		// is on is the one runMapSelect picks.
		final int CENTRE = GameScreen.screenWidth() >> 1;
		final int LEFT = (CENTRE - tiles[0].length * CELL / 2) / CELL * CELL - CENTRE;
		bounds = new int[] { LEFT, LEFT + tiles[0].length * CELL, 0, tiles.length * CELL };
	}

	public void paint(Graphics g) {
		final int X0 = (GameScreen.screenWidth() >> 1) + bounds[0];
		final int H = GameScreen.screenHeight();
		final int Y0 = (H > 360 ? (H >> 1) + 125 : H) - (bounds[3] - bounds[2]);
		for (int row = 0; row < tiles.length; row++) {
			for (int col = 0; col < tiles[row].length; col++) {
				if (tiles[row][col] != 0) {
					g.setColor(COLORS[(tiles[row][col] - 1) % COLORS.length]);
					g.fillRect(X0 + col * CELL, Y0 + row * CELL, CELL - 1, CELL - 1);
				}
			}
		}
	}
}
