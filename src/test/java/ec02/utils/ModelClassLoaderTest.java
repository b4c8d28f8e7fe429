/*
 * Tests that code running inside an AF can load another AF from a jar at run time. A plugin class
 * is compiled and packed into a jar, and the action loads it through ModelClassLoader after first
 * asking for a jar that does not exist. The reply's state value carries both outcomes back to the
 * test.
 */
package ec02.utils;

import static org.junit.Assert.assertTrue;

import ec02.TestAF;
import ec02.TestService;
import ec02.af.abstracts.AbstractAF;
import ec02.exception.JARNotFoundException;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.BeforeClass;
import org.junit.Test;

public class ModelClassLoaderTest {

	@BeforeClass
	public static void start() throws Exception {
		TestService.start();
	}

	// plugin/PluginAF.class, compiled here into a jar that is not on the class path
	private static File pluginJar() throws Exception {
		File directory = Files.createTempDirectory("plugin").toFile();
		File source = new File(directory, "PluginAF.java");
		String a = "java.util.ArrayList<ec02.af.data.EquinoxRawData>";
		Files.write(source.toPath(), ("package plugin;"
				+ "public class PluginAF extends ec02.af.abstracts.AbstractAF {"
				+ "public Object extractInstance(String c) { return c; }"
				+ "public void extractRawData(Object i, " + a + " r) {}"
				+ "public ec02.af.data.ECDialogue actionProcess(ec02.af.data.EquinoxProperties p, " + a + " r, Object i) { return null; }"
				+ "public " + a + " constructRawData(Object o) { return null; }"
				+ "public String composeInstance(Object i) { return \"composed by the plugin\"; }"
				+ "public boolean verifyAFConfiguration(String x) { return true; } }").getBytes(StandardCharsets.UTF_8));
		// The compiler's class path is where AbstractAF was loaded from, so the plugin source can
		// extend it.
		String classes = new File(AbstractAF.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
		// getSystemJavaCompiler returns null on a runtime without a compiler, so this test needs a
		// JDK.
		ToolProvider.getSystemJavaCompiler().run(null, null, null, "-cp", classes, "-d", directory.getPath(), source.getPath());

		JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(directory, "plugin.jar")));
		// The entry name follows the package path, as loading the class "plugin.PluginAF" from a
		// jar expects.
		jar.putNextEntry(new JarEntry("plugin/PluginAF.class"));
		jar.write(Files.readAllBytes(new File(directory, "plugin/PluginAF.class").toPath()));
		jar.close();
		return directory;
	}

	@Test
	public void anAFLoadsAnotherAFFromAJar() throws Exception {
		// The directory ends with a slash, and loadJar is then given bare file names.
		String directory = pluginJar().getPath() + "/";
		TestAF.action = (af, properties, rawDatas) -> {
			ModelClassLoader loader = ModelClassLoader.getInstance();
			loader.setClassFileDirectory(directory);
			String missing = "";
			try {
				loader.loadJar("missing.jar");
			} catch (JARNotFoundException ex) {
				missing = "missing.jar not found";
			}
			loader.loadJar("plugin.jar");
			AbstractAF plugin = loader.loadAbstractAFClass("plugin.PluginAF").newInstance();
			return missing + "|" + plugin.composeInstance(null);
		};
		String reply = TestService.send(TestService.request("jar", "hello", ""));

		// The state value carries the note for missing.jar, then "|" and the plugin's
		// composeInstance result, so both the failed load and the working load are checked.
		assertTrue(reply, reply.contains("val=\"active::missing.jar not found|composed by the plugin::2\""));
	}
}
