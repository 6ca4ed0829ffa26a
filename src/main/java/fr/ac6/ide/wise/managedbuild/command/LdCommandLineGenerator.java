package fr.ac6.ide.wise.managedbuild.command;

import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;

import java.util.ArrayList;

import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;

/**
 * GCC Linker tool command line generator.
 */
public class LdCommandLineGenerator extends CompilerCommandLineGenerator {

	private final static String INPUT_VAR = "${INPUTS}";
	
	private final static String LIBMATH_FLAG = "-lm";
	private final static String LIBC_FLAG = "-lc";
	
	private final static String START_GROUP_FLAG = " -Wl,--start-group";
	private final static String END_GROUP_FLAG = " -Wl,--end-group";

	@Override
	public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags,
			String outputFlag, String outputPrefix, String outputName, String[] inputResources, String commandLinePattern) {
		
		/**
		 * Linker needs some adjustments:
		 * 	1) Append -lm when the math library option is set, and always append -lc
		 *  2) Bracket the inputs and the rest of the command line with -Wl,--start-group and -Wl,--end-group
		 */	
		String newCommandPattern = commandLinePattern;

		/* Math library is enabled by a linker option */
		boolean hasLibMath = false;
		
		// If reading the option throws BuildException, -lm is left out, but -lc is still appended
		// below.
		try {
			// A linker tool is an instance of its definition, so its id starts with the definition
			// id.
			if (tool.getBaseId().startsWith(ToolchainManager.TOOL_C_LINKER_ID)) {
				IOption libMathOpt = tool.getOptionBySuperClassId(ToolchainManager.TOOL_C_LINKER_OPTION_LIBMATH_ID);
				hasLibMath = libMathOpt.getBooleanValue();
			} else if (tool.getBaseId().startsWith(ToolchainManager.TOOL_CPP_LINKER_ID)) {
				IOption libMathOpt = tool.getOptionBySuperClassId(ToolchainManager.TOOL_CPP_LINKER_OPTION_LIBMATH_ID);
				hasLibMath = libMathOpt.getBooleanValue();
			}
			if (hasLibMath) {
				newCommandPattern += " " + LIBMATH_FLAG;
			}
		} catch (BuildException e) {
		}	
		
		/* Always link against libc */
		newCommandPattern += " " + LIBC_FLAG;
		/* Bracket the inputs and what follows them with -Wl,--start-group and -Wl,--end-group */
		if (newCommandPattern.contains(INPUT_VAR)) {
			// Only the first ${INPUTS} is used. Everything from it to the end, including the -lm
			// and -lc added above, goes inside the group. For example, "... ${INPUTS} -lc" becomes
			// "...  -Wl,--start-group ${INPUTS} -lc  -Wl,--end-group".
			StringBuilder sb = new StringBuilder();
			sb.append(newCommandPattern.substring(0, newCommandPattern.indexOf(INPUT_VAR)));
			sb.append(START_GROUP_FLAG);
			sb.append(" ");
			sb.append(newCommandPattern.substring(newCommandPattern.indexOf(INPUT_VAR)));
			sb.append(" ");
			sb.append(END_GROUP_FLAG);
			newCommandPattern = sb.toString();
		}
		// The parent call still prefixes the command name and prepends the target flags from
		// getAdditionnalFlags.
		return super.generateCommandLineInfo(tool, commandName, flags, outputFlag, outputPrefix, outputName, inputResources,
				newCommandPattern);
	}

	@Override
	public ArrayList<String> getAdditionnalFlags(ITool tool) {
		ArrayList<String> listFlags = new ArrayList<>();
		
		/* We generate if needed the flags from the toolchain options */
		IToolChain toolchain = getParentToolChain(tool);
		if (toolchain != null) {
			// The linker only gets the target flags.
			listFlags.addAll(0, getTargetFlags(toolchain));
		}
		return listFlags;
	}

}
