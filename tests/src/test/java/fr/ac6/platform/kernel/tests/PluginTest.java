/*
 * Checks, without the workspace fixture, that the plug-in is active under its bundle id. It also
 * checks that its shipped configs folder, which holds debug_info.config, and its make_config.sh
 * script resolve to real files on disk.
 */
package fr.ac6.platform.kernel.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import fr.ac6.platform.kernel.PlatformKernelPlugin;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * Job 1: the plug-in starts and finds the resources it ships
 */
public class PluginTest {

	@Test
	public void startsAndFindsItsResources() throws Exception {
		assertNotNull(PlatformKernelPlugin.getDefault());
		assertEquals("fr.ac6.platform.kernel", PlatformKernelPlugin.getUniqueIdentifier());
		File configs = PlatformKernelPlugin.getInternalConfigsFolder();
		assertTrue(configs.isDirectory());
		assertTrue(Arrays.asList(configs.list()).contains("debug_info.config"));
		assertTrue(PlatformKernelPlugin.getInternalScriptFile("make_config.sh").isFile());
	}

}
