/*
 * Wraps one AWT component and a display name as a Ui with no children, so it can be placed as a
 * tab; refresh only revalidates that component's layout.
 */
package peltetro.ui;

import peltetro.ToDo;
import peltetro.Ui;
import peltetro.UiHome;

import java.awt.Color;
import java.awt.Component;

public class JavaAwtComponentUi implements Ui {
	private String displayName;
	private Component component;
	private Color backgroundColor, textColor;
	public JavaAwtComponentUi(String displayName, Component component) {
		this.displayName = displayName;
		this.component = component;
	}
	public void addUi(Ui ui) {
		throw new ToDo();
	}
	public Ui[] childUis() {
		// Returns the shared empty array, so code walking child Uis finds nothing below this one.
		return UiHome.UIEMPTY;
	}
	public String displayName() {
		return displayName;
	}
	public double getEnergy() {
		throw new ToDo("use code from "+PeltetroWindowUi.class);
	}
	public Component javaAwtComponent() {
		return component;
	}
	public void refresh() {
		component.validate();
	}
	public void setEnergy(double energyAmount) {
		throw new ToDo("use code from "+PeltetroWindowUi.class);
	}
}
