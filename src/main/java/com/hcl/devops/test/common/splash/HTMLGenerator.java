package com.hcl.devops.test.common.splash;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Writes an HTML file line by line. The first line after the generator is made or closed
 * starts the file afresh.
 */
public class HTMLGenerator {

	private final File file;
	private PrintWriter writer;

	public HTMLGenerator(File file) {
		this.file = file;
	}

	public void println(String line) {
		// Opened on first use; FileWriter truncates the file, so this line starts it afresh.
		if (writer == null) {
			try {
				writer = new PrintWriter(new FileWriter(file));
			} catch (IOException e) {
				Activator.logError("Cannot write " + file, e); //$NON-NLS-1$
				// Later lines are discarded until close, so one failure is logged only once.
				writer = new PrintWriter(OutputStream.nullOutputStream());
			}
		}
		writer.println(line);
	}

	public void close() {
		if (writer != null) {
			writer.close();
			// Cleared so the next println reopens and truncates the file.
			writer = null;
		}
	}
}
