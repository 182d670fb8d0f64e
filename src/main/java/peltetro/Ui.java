/*
 * What every part of the screen provides: a name, an AWT component, child parts, an energy level,
 * and a rebuild of its display.
 */
package peltetro;

import java.awt.Component;

/**
 * A part of Peltetro's user interface: one Java AWT component, with child Uis shown in it.
 */
public interface Ui {
	public void addUi(Ui ui);
	public Ui[] childUis();
	public String displayName();
	public double getEnergy();
	public Component javaAwtComponent();
	public void refresh();
	public void setEnergy(double energyAmount);
}
