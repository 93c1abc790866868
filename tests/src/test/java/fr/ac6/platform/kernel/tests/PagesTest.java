/*
 * Opens the package's property dialog on a chosen page without blocking, finds the page's text
 * fields and buttons by walking the widget tree, edits them and presses OK, then checks the
 * package's setting store. The second test reopens the page to check the saved state and the
 * Restore Defaults button. find and press are package-visible statics that ExportDtsTest reuses on
 * its chooser.
 */
package fr.ac6.platform.kernel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import fr.ac6.platform.kernel.ui.propertyPage.KernelAdditionalPage;
import fr.ac6.platform.kernel.ui.propertyPage.KernelPage;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PreferencesUtil;
import org.junit.Test;

/**
 * Jobs 9 and 10: the registered property pages of a kernel package
 */
public class PagesTest extends KernelFixture {

	private PreferenceDialog dialog;

	/**
	 * @return the control of the page, open in the package's property dialog
	 */
	private Control open(String pageId) {
		// The package itself is the dialog's element, which PackagePropertyPage.getPackage casts
		// back. With blocking off, open returns at once and the dialog stays up for the test to
		// drive.
		dialog = PreferencesUtil.createPropertyDialogOn(PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell(), pkg, pageId, null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return ((IPreferencePage) dialog.getSelectedPage()).getControl();
	}

	/**
	 * @return the controls of the given class under the composite, in order
	 */
	static <T extends Control> List<T> find(Control control, Class<T> type, List<T> found) {
		// The walk is depth-first, a parent before its children, so list indexes follow widget
		// order: get(0) is the first Text or Button of the page.
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				find(child, type, found);
			}
		}
		return found;
	}

	static void press(Control parent, Object idOrText) {
		for (Button button : find(parent, Button.class, new ArrayList<>())) {
			// A button matches either by its data, which holds the id such as OK_ID for JFace
			// dialog buttons, or by its label text with the mnemonic ampersand included.
			if (idOrText.equals(button.getData()) || idOrText.equals(button.getText())) {
				// A Selection event with no event object runs the button's listeners as a click
				// would. Only the first match is pressed.
				button.notifyListeners(SWT.Selection, null);
				return;
			}
		}
		throw new AssertionError("no button " + idOrText);
	}

	@Test
	public void generalPageShowsAndWritesTheSettings() {
		List<Text> texts = find(open(KernelPage.PAGE_ID), Text.class, new ArrayList<>());
		// The expected order is ARCH, image format and LOADADDR; the last is empty by default,
		// hence the trailing space.
		assertEquals("${kernel_arch} Image ", texts.get(0).getText() + " " + texts.get(1).getText() + " " + texts.get(2).getText());
		texts.get(0).setText("arm64");
		texts.get(1).setText("uImage");
		texts.get(2).setText("0x80008000");
		press(dialog.getShell(), IDialogConstants.OK_ID);
		assertEquals("arm64", pkg.getSettingStore().getValue("ARCH"));
		assertEquals("uImage", pkg.getSettingStore().getValue("image_format"));
		assertEquals("0x80008000", pkg.getSettingStore().getValue("LOADADDR"));
	}

	@Test
	public void configurationPageShowsWritesAndRestoresTheSettingsAndFragments() {
		Control page = open(KernelAdditionalPage.PAGE_ID);
		List<Text> texts = find(page, Text.class, new ArrayList<>());
		Button debugInfo = find(page, Button.class, new ArrayList<>()).get(0);
		// The regex keeps only the last word of the checkbox label, which is expected to be the
		// fragment label in parentheses.
		assertEquals("${kernel_defconfig} ${devicetree} (DEBUG_INFO)", texts.get(0).getText() + " " + texts.get(1).getText() + " " + debugInfo.getText().replaceAll(".* ", ""));
		assertFalse(debugInfo.getSelection());
		texts.get(0).setText("bcm2835_defconfig");
		texts.get(1).setText("bcm2835-rpi-b");
		debugInfo.setSelection(true);
		press(dialog.getShell(), IDialogConstants.OK_ID);
		assertEquals("bcm2835_defconfig", pkg.getSettingStore().getValue("defconfig"));
		assertEquals("bcm2835-rpi-b", pkg.getSettingStore().getValue("device_name"));
		assertEquals("1", pkg.getSettingStore().getValue("DEBUG_INFO"));

		page = open(KernelAdditionalPage.PAGE_ID);
		debugInfo = find(page, Button.class, new ArrayList<>()).get(0);
		assertTrue(debugInfo.getSelection());
		debugInfo.setSelection(false);
		// Restore Defaults is searched from the page's parent because it sits beside the page
		// control, not inside it.
		press(page.getParent(), "Restore &Defaults");
		assertTrue(debugInfo.getSelection());
		debugInfo.setSelection(false);
		press(dialog.getShell(), IDialogConstants.OK_ID);
		assertEquals("0", pkg.getSettingStore().getValue("DEBUG_INFO"));
	}

}
