/*
 * Test helper: compiles the sources that a creator generated in one folder and runs a generated
 * main there.
 */
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import javax.tools.ToolProvider;

class Generated {
	/**
	 * Compiles every .java file directly in folder, without searching subfolders, writes class
	 * files into the same folder and returns the compiler's error text; empty means a clean build.
	 */
	static String compile(File folder) {
		List<String> args = new ArrayList<String>(List.of("-d", folder.toString()));
		for (File f : folder.listFiles((d, n) -> n.endsWith(".java"))) {
			args.add(f.toString());
		}
		ByteArrayOutputStream err = new ByteArrayOutputStream();
		// This needs a JDK, because getSystemJavaCompiler returns null on a runtime that has no
		// compiler.
		ToolProvider.getSystemJavaCompiler().run(null, null, err, args.toArray(new String[0]));
		return err.toString();
	}

	static String run(File folder, String main, String... args) throws Exception {
		// Uses the java of the running JVM, with the folder as classpath and as working directory.
		List<String> cmd = new ArrayList<String>(List.of(new File(System.getProperty("java.home"), "bin/java").toString(), "-cp", ".", main));
		cmd.addAll(List.of(args));
		Process p = new ProcessBuilder(cmd).directory(folder).redirectErrorStream(true).start();
		// All output, with stderr merged in, is read before waitFor, so a full pipe cannot stall
		// the child process.
		String out = new String(p.getInputStream().readAllBytes());
		p.waitFor();
		return out;
	}
}
