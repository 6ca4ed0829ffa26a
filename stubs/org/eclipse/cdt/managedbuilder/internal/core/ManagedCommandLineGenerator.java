// Stand-in for Eclipse CDT managed build (served by no registry): only the members this plug-in and its host use.
package org.eclipse.cdt.managedbuilder.internal.core;

import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;

/** Fills a tool's command-line pattern. */
public class ManagedCommandLineGenerator {
	/** The pattern of a tool that names none. */
	public static final String DEFAULT_PATTERN = "${COMMAND} ${FLAGS} ${OUTPUT_FLAG} ${OUTPUT_PREFIX}${OUTPUT} ${INPUTS}";

	public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags,
			String outputFlag, String outputPrefix, String outputName, String[] inputResources, String commandLinePattern) {
		String commandLine = commandLinePattern.replace("${COMMAND}", commandName)
				.replace("${FLAGS}", String.join(" ", flags))
				.replace("${OUTPUT_FLAG}", outputFlag)
				.replace("${OUTPUT_PREFIX}", outputPrefix)
				.replace("${OUTPUT}", outputName)
				.replace("${INPUTS}", String.join(" ", inputResources));
		return () -> commandLine;
	}
}
