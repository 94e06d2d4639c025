package talradex.system.client;

import javax.microedition.lcdui.Graphics;

/**
 * The on-screen controls of a touch screen: the labels of the soft keys that the widget on top
 * has, in the bottom corners. A tap on a shown label stands for its key.
 */
public final class InputController {
	static final String LEFT_LABEL = "确定", RIGHT_LABEL = "返回";

	BaseWidget widget;

	public void setWidget(BaseWidget widget) {
		this.widget = widget;
	}

	public void paint(Graphics g) {
		if (widget == null) {
			return;
		}
		if (widget.getLeftKey() != -1) {
			drawLabel(LEFT_LABEL, 0, g);
		}
		if (widget.getRightKey() != -1) {
			drawLabel(RIGHT_LABEL, GameScreen.viewWidth - labelWidth(RIGHT_LABEL), g);
		}
	}

	/** Returns 25 or 64 for a tap on a shown label, else 0. */
	public int hitTest(int x, int y) {
		if (widget == null || y < labelTop()) {
			return 0;
		}
		if (widget.getLeftKey() != -1 && x < labelWidth(LEFT_LABEL)) {
			return 25;
		}
		if (widget.getRightKey() != -1 && x >= GameScreen.viewWidth - labelWidth(RIGHT_LABEL)) {
			return 64;
		}
		return 0;
	}

	private static int labelWidth(String label) {
		return GameScreen.measure(label) + 6;
	}

	private static int labelTop() {
		return GameScreen.viewHeight - GameScreen.lineSpacing - 4;
	}

	private static void drawLabel(String label, int x, Graphics g) {
		BaseWidget.drawFrame(x, labelTop(), labelWidth(label), GameScreen.lineSpacing + 4, g);
		g.setColor(0x1f140b);
		g.drawString(label, x + 3, labelTop() + 2, Graphics.TOP | Graphics.LEFT);
	}
}
