/*
 * Property page that edits a package's kernel settings: two free-text fields stored under the keys
 * "defconfig" and "device_name", plus one checkbox per kernel configuration fragment that the
 * kernel plugin reports for the current platform and package. createContents builds the widgets
 * and fills mapButton. initializeContents then reads each setting from the package's setting store
 * into the fields and checkboxes. performOk writes the widget states back and puts each setting
 * into the store's internal settings map. initializeContents dereferences the text widgets and
 * mapButton, and performOk uses the setting objects it loads, so the calls must come in that
 * order.
 */
package fr.ac6.platform.kernel.ui.propertyPage;

import fr.ac6.platform.core.settings.ISetting;
import fr.ac6.platform.kernel.PlatformKernelPlugin;
import fr.ac6.platform.kernel.core.IKernelConfigFragment;
import fr.ac6.platform.ui.dialogs.packageproperty.PackagePropertyPage;

import java.io.IOException;
import java.net.URISyntaxException;
import java.util.TreeMap;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class KernelAdditionalPage extends PackagePropertyPage {
	
	// standard identifiers
	public static final String PAGE_ID = "fr.ac6.platform.kernel.ui.propertyPage.KernelAdditionalPage";
	public static final String PAGE_TITLE = "Kernel Configuration";
	public static final String PAGE_DESCRIPTION = "Configure the Linux kernel features";
	
	private Text defConfigText;
	private Text deviceText;
	
	/**
	 * Setting objects fetched by initializeContents and reused by performOk, which updates their
	 * values before putting them back into the internal settings map.
	 */
	private ISetting defConfigSetting;
	private ISetting deviceSetting;
	
	/**
	 * Maps each fragment label to its checkbox, and the TreeMap makes both loops walk the labels
	 * in sorted order. A second fragment with the same label replaces the first here, so only the
	 * later checkbox is loaded and saved.
	 */
	private TreeMap<String, Button> mapButton;
	
	@Override
	public Control createContents(final Composite parent) {
		Composite composite = new Composite(parent, SWT.NONE);
        composite.setFont(parent.getFont());
        GridLayout compositeLayout = new GridLayout();
        // Each row has three columns: the caption, the editable field, and the setting's key name
        // in parentheses.
        compositeLayout.numColumns = 3;
        compositeLayout.marginHeight = 0;
        compositeLayout.marginWidth = 0;
        composite.setLayout(compositeLayout);
        composite.layout(true, true);
        
        Label label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("Default configuration:");
        defConfigText = this.createText(composite, SWT.BORDER, null, "Default configuration", new GridData(SWT.FILL, SWT.TOP, true, false));
        
        label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("(defconfig)");
        
        label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("Device Tree (dts):");
        deviceText = this.createText(composite, SWT.BORDER, null, "Device Tree", new GridData(SWT.FILL, SWT.TOP, true, false));
        
        label = new Label(composite, SWT.LEFT);
        label.setFont(composite.getFont());
        label.setText("(device_name)");
        
        
        Group groupSettings = new Group(composite, SWT.BORDER | SWT.V_SCROLL);
        groupSettings.setText("Additionnal settings");
        groupSettings.setLayout(new GridLayout());
    	// The group spans all three columns and grows to fill the remaining space in both
    	// directions.
    	GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true, 3, 0);
    	groupSettings.setLayoutData(gd);
        
        try {
			// The map is created before the loop, so if listing the fragments fails it still
			// exists, either empty or holding the checkboxes made so far.
			mapButton = new TreeMap<>();
			  		  
			// one checkbox per kernel configuration fragment, keyed by its label
			for (IKernelConfigFragment frag: PlatformKernelPlugin.getFragments(this.getPlatform(), this.getPackage())) {
			  		  
				final Button checkbox = new Button(groupSettings,SWT.CHECK);
				checkbox.setLayoutData(new GridData(SWT.FILL,SWT.TOP,true,false,0,0));
				// A fragment described as "D" with label "L" shows as "D (L)".
				checkbox.setText(frag.getDescription() + " (" + frag.getLabel() + ")");
				checkbox.setData(frag);
				mapButton.put(frag.getLabel(), checkbox);
			}

		} catch (URISyntaxException e) {
			// On failure the page is still returned, with fewer fragment checkboxes or none.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
        
        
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

		if (defConfigText != null)
			defConfigSetting.setValue(defConfigText.getText());
		if (deviceText != null)
			deviceSetting.setValue(deviceText.getText());
		
		this.getPackage().getSettingStore().getMapInternalSettings().put("defconfig", defConfigSetting);
		this.getPackage().getSettingStore().getMapInternalSettings().put("device_name", deviceSetting);
		
		// Each fragment checkbox maps to a setting with the same key, stored as
		// IKernelConfigFragment.TRUE when checked and FALSE otherwise.
		for (String key : mapButton.keySet()) {
			ISetting setting = this.getPackage().getSettingStore().getSetting(key);
			Button button = mapButton.get(key);
			setting.setValue(button.getSelection()?IKernelConfigFragment.TRUE:IKernelConfigFragment.FALSE);
			this.getPackage().getSettingStore().getMapInternalSettings().put(key, setting);
  	  }
		
		return true;
	}

	@Override
	protected void performDefaults() {
		// Re-reads every value from the setting store, so edits that performOk has not yet applied
		// are replaced.
		this.initializeContents();
	}

	@Override
	public void initializeContents() {
		defConfigSetting = this.getPackage().getSettingStore().getSetting("defconfig");
		if (defConfigSetting != null)
			defConfigText.setText(defConfigSetting.getValue());
		
		deviceSetting = this.getPackage().getSettingStore().getSetting("device_name");
		if (deviceSetting != null)
			deviceText.setText(deviceSetting.getValue());
		
		  for (String key : mapButton.keySet()) {
			  ISetting setting = this.getPackage().getSettingStore().getSetting(key);
			  Button button = mapButton.get(key);
			  // Only a value equal to IKernelConfigFragment.TRUE checks the box; any other value
			  // leaves it unchecked.
			  button.setSelection(setting.getValue().equals(IKernelConfigFragment.TRUE));
	  	  }
		
	}

	
}
