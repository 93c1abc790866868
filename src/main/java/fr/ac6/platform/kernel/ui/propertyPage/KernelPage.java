/*
 * Property page for three general kernel settings, each a free-text field stored in the package's
 * setting store under the key shown beside it: "ARCH", "image_format" and "LOADADDR".
 * createContents builds the fields. initializeContents loads each setting into its field and keeps
 * the setting object. performOk copies the field text into those objects and puts them into the
 * store's internal settings map. initializeContents writes into the text widgets and performOk
 * uses the setting objects, so createContents, initializeContents and performOk must run in that
 * order.
 */
package fr.ac6.platform.kernel.ui.propertyPage;

import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.ui.dialogs.packageproperty.PackagePropertyPage;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class KernelPage extends PackagePropertyPage {
	
	// standard identifiers
	public static final String PAGE_ID = "fr.ac6.platform.kernel.ui.propertyPage.KernelPage";
	public static final String PAGE_TITLE = "Kernel General";
	public static final String PAGE_DESCRIPTION = "General settings to define kernel project";
	
	private Text imageFormatText;
	private Text startAddrText;
	private Text archText;
	
	/**
	 * Assigned only by initializeContents; performOk updates and re-stores these same objects.
	 */
	private ISetting imageFormatSetting;
	private ISetting startAddrSetting;
	private ISetting archSetting;
	
	@Override
	public Control createContents(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
        composite.setFont(parent.getFont());
        GridLayout compositeLayout = new GridLayout();
        // Each row holds a caption, the editable field, and the setting key in parentheses.
        compositeLayout.numColumns = 3;
        compositeLayout.marginHeight = 0;
        compositeLayout.marginWidth = 0;
        composite.setLayout(compositeLayout);
        composite.layout(true, true);
        
        Label label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("Architecture:");
        archText = this.createText(composite, SWT.BORDER, null, "Architecture", new GridData(SWT.FILL, SWT.TOP, true, false));
        
        label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("(ARCH)");
        
        label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("Image format:");
        imageFormatText = this.createText(composite, SWT.BORDER, null, "Image format", new GridData(SWT.FILL, SWT.TOP, true, false));
        
        label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("(image_format)");
        
        label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("Start address:");
        startAddrText = this.createText(composite, SWT.BORDER, null, "Load address (for U-boot)", new GridData(SWT.FILL, SWT.TOP, true, false));
        
        label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("(LOADADDR)");
        
        return composite;
	}

	@Override
	public String getTitle() {
		
		return PAGE_TITLE;
	}

	@Override
	public String getDescription() {
		return PAGE_DESCRIPTION;
	}

	@Override
	public boolean performOk() {
		
		// A field's text is copied only if createContents has created the widget.
		if (imageFormatText != null)
			imageFormatSetting.setValue(imageFormatText.getText());
		if (startAddrText != null)
			startAddrSetting.setValue(startAddrText.getText());
		if (archText != null)
			archSetting.setValue(archText.getText());
		
		// These are the same keys that initializeContents reads the settings from.
		this.getPackage().getSettingStore().getMapInternalSettings().put("image_format", imageFormatSetting);
		this.getPackage().getSettingStore().getMapInternalSettings().put("LOADADDR", startAddrSetting);
		this.getPackage().getSettingStore().getMapInternalSettings().put("ARCH", archSetting);
		
		return true;
	}

	@Override
	protected void performDefaults() {
		
	}

	@Override
	public void initializeContents() {
		imageFormatSetting = this.getPackage().getSettingStore().getSetting("image_format");
		// A missing setting leaves its field unchanged.
		if (imageFormatSetting != null)
			imageFormatText.setText(imageFormatSetting.getValue());
		
		startAddrSetting = this.getPackage().getSettingStore().getSetting("LOADADDR");
		if (startAddrSetting != null)
			startAddrText.setText(startAddrSetting.getValue());
		
		archSetting = this.getPackage().getSettingStore().getSetting("ARCH");
		if (archSetting != null)
			archText.setText(archSetting.getValue());
	}

	
}
