/*
 * Drives the Export DTS command end to end. A .dts file is created in the platform project and
 * selected in the Project Explorer, the command runs through the handler service, and a timer
 * answers the kernel chooser that the command opens. The second test calls the chooser's validator
 * directly.
 */
package fr.ac6.platform.kernel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import fr.ac6.platform.kernel.ui.viewer.KernelSelectionValidator;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.part.ISetSelectionTarget;
import org.junit.Test;

/**
 * Job 11: the Export DTS command, its kernel chooser and its validator
 */
public class ExportDtsTest extends KernelFixture {

	@Test
	public void exportCopiesTheSelectedDtsIntoTheChosenKernel() throws Exception {
		IFile dts = platformProject.getFile("board.dts");
		dts.create(new ByteArrayInputStream("/dts-v1/;\n".getBytes()), true, monitor);
		IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
		((ISetSelectionTarget) page.showView(IPageLayout.ID_PROJECT_EXPLORER)).selectReveal(new StructuredSelection(dts));
		platformProject.refreshLocal(IFile.DEPTH_INFINITE, monitor);

		// answer the chooser once it is open: this platform's kernel, then OK
		Display.getCurrent().timerExec(1000, () -> {
			// The timer is queued before executeCommand, so it fires while the chooser is showing;
			// the active shell at that moment is taken to be the chooser.
			Shell chooser = Display.getCurrent().getActiveShell();
			try {
				Tree tree = PagesTest.find(chooser, Tree.class, new ArrayList<>()).get(0);
				for (TreeItem item : tree.getItems()) {
					if (item.getText().equals(platformProject.getName())) {
						// The Expand event is sent before item.getItem(0) is read, so that a tree
						// which fills its children on expand has the kernel child in place.
						Event expand = new Event();
						expand.item = item;
						tree.notifyListeners(SWT.Expand, expand);
						item.setExpanded(true);
						tree.setSelection(item.getItem(0));
						// In SWT, setting the selection from code notifies no listeners, so the
						// Selection event is sent by hand for the dialog to see the choice.
						Event select = new Event();
						select.item = item.getItem(0);
						tree.notifyListeners(SWT.Selection, select);
					}
				}
				PagesTest.press(chooser, IDialogConstants.OK_ID);
			} finally {
				// so that a broken chooser fails the test rather than waits
				if (!chooser.isDisposed() && chooser.getText().equals("Select Kernel")) {
					chooser.close();
				}
			}
		});
		PlatformUI.getWorkbench().getService(IHandlerService.class).executeCommand("fr.ac6.platform.kernel.commands.exportDts", null);
		assertTrue(new File(kernelFolder, "resources/board.dts").exists());
	}

	@Test
	public void validatorAcceptsOneKernelOnly() {
		KernelSelectionValidator validator = new KernelSelectionValidator();
		// Exactly one kernel package must be selected: a platform project gets one message and the
		// same package given twice gets another.
		assertEquals(IStatus.OK, validator.validate(new Object[] { pkg }).getSeverity());
		assertEquals("Please select a kernel", validator.validate(new Object[] { platformProject }).getMessage());
		assertEquals("Please select one kernel only", validator.validate(new Object[] { pkg, pkg }).getMessage());
	}

}
