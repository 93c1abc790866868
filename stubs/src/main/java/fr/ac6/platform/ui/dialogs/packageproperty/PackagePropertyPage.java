// Stand-in for the maker's PackagePropertyPage, written from its callers (not the maker's code)
package fr.ac6.platform.ui.dialogs.packageproperty;

import fr.ac6.platform.core.PlatformProject;
import fr.ac6.platform.definitions.IPlatformPackage;

import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Property page of a package: the element of the property dialog
 */
public abstract class PackagePropertyPage extends PropertyPage {

	public IPlatformPackage getPackage() {
		return (IPlatformPackage) getElement();
	}

	public PlatformProject getPlatform() {
		return getPackage().getPlatform();
	}

	/**
	 * Fills the page's fields from the package's settings, once they exist
	 */
	public abstract void initializeContents();

	@Override
	public void createControl(Composite parent) {
		super.createControl(parent);
		initializeContents();
	}

	protected Text createText(Composite parent, int style, ModifyListener listener, String toolTip, Object layoutData) {
		Text text = new Text(parent, style);
		text.setFont(parent.getFont());
		text.setToolTipText(toolTip);
		text.setLayoutData(layoutData);
		if (listener != null) {
			text.addModifyListener(listener);
		}
		return text;
	}

}
