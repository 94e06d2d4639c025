package talradex.system;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * Reads a map's tile grid. Map N is the text resource /mapN.txt: a line a row, a digit a tile, 0
 * for no tile. A tile value is a 1-based index into a MapCursor's labels and codes.
 */
public final class MapData {
	public static byte[][] load(int mapId) {
		final Vector ROWS = new Vector();
		final ByteArrayOutputStream ROW = new ByteArrayOutputStream();
		final InputStream IN = MapData.class.getResourceAsStream("/map" + mapId + ".txt");
		try {
			for (int c = IN.read();; c = IN.read()) {
				if (c >= '0' && c <= '9') {
					ROW.write(c - '0');
				} else if ((c == '\n' || c == -1) && ROW.size() > 0) {
					ROWS.addElement(ROW.toByteArray());
					ROW.reset();
				}
				if (c == -1) {
					break;
				}
			}
			IN.close();
		} catch (final IOException e) {
			throw new RuntimeException(e.toString());
		}
		final byte[][] GRID = new byte[ROWS.size()][];
		ROWS.copyInto(GRID);
		return GRID;
	}
}
