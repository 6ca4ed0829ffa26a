package fr.ac6.ide.wise.managedbuild.command;

import java.util.ArrayList;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * GCC compiler tool command line generator.
 */
public class GccCommandLineGenerator extends CompilerCommandLineGenerator {


	@Override
	public ArrayList<String> getAdditionnalFlags(ITool tool) {
		// Target flags come first, followed by optimization, debugging and warning flags. The list
		// starts empty, so adding at index 0 is the same as appending.
		ArrayList<String> listFlags = new ArrayList<>();
		
		/* We generate **IF** needed the flags from the toolchain options */
		IToolChain toolchain = getParentToolChain(tool);
		if (toolchain != null) {
			listFlags.addAll(0, getTargetFlags(toolchain));
			listFlags.addAll(getOptimizationFlags(toolchain));
			listFlags.addAll(getDebuggingFlags(toolchain));
			listFlags.addAll(getWarningFlags(toolchain));
		}
		return listFlags;
	}

}
