/*
 * Supplies the assembler's extra flags: only the target flags read from the resolved toolchain,
 * which the base generator then places ahead of the tool's own flags.
 */
package fr.ac6.ide.wise.managedbuild.command;

import java.util.ArrayList;

import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * AS tool command line generator.
 * 
 */
public class AsCommandLineGenerator extends CompilerCommandLineGenerator {
	
	@Override
	public ArrayList<String> getAdditionnalFlags(ITool tool) {
		ArrayList<String> listFlags = new ArrayList<>();
		
		IToolChain toolchain = getParentToolChain(tool);
		if (toolchain != null) {
			listFlags.addAll(0, getTargetFlags(toolchain));
		}
		return listFlags;
	}

}
