/*
 * Builds GCC command lines for Eclipse CDT managed-build tools. It puts a fixed cross-toolchain
 * prefix on the command name and places tool-specific flags ahead of the flags CDT supplies.
 * generateCommandLineInfo resolves the tool's toolchain, asks getAdditionnalFlags for the extra
 * flags, and hands everything to the CDT base generator. Subclasses override getAdditionnalFlags
 * and combine the target, optimization, debugging and warning helpers. Each helper reads toolchain
 * option values through ToolchainManager and keeps only non-null, non-empty results, in a fixed
 * order.
 */
package fr.ac6.ide.wise.managedbuild.command;

import fr.ac6.ide.wise.core.target.ISoc;
import fr.ac6.ide.wise.core.target.TargetManager;
import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;

import java.util.ArrayList;
import java.util.Arrays;

import org.eclipse.cdt.managedbuilder.core.IBuildObject;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedCommandLineInfo;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.internal.core.ManagedCommandLineGenerator;
import org.eclipse.cdt.managedbuilder.internal.core.ResourceConfiguration;

/**
 * Base class for GCC tool command line generators.
 */
public class CompilerCommandLineGenerator extends ManagedCommandLineGenerator implements IManagedCommandLineFlagsGenerator {

	@Override
	public IManagedCommandLineInfo generateCommandLineInfo(ITool tool, String commandName, String[] flags,
			String outputFlag, String outputPrefix, String outputName, String[] inputResources, String commandLinePattern) {
		
		/* The additional flags are returned from the instance implementing the
		 * IManagedCommandLineFlagsGenerator interface: it may be any class that has to add parameters. */

		/* First, command name starts with the toolchain name */
		String prefix = "arm-none-eabi-";
		// The prefix is added unconditionally, so a command name of "gcc" becomes
		// "arm-none-eabi-gcc".
		String newCommandName = prefix + commandName;

		/* Second, prepend the additional flags of the tool when a toolchain is available */
		String[] newFlags = flags;
		// The extra flags are only computed when a toolchain resolves; otherwise the original
		// flags array is passed through untouched.
		IToolChain toolchain = getParentToolChain(tool);
		
		if (toolchain != null) {
			// Arrays.asList is fixed-size, so it is copied into an ArrayList before inserting.
			ArrayList<String> listFlags = new ArrayList<>(Arrays.asList(flags));
			// Inserting at index 0 puts the extra flags first: flags [A, B] with extra flags [X]
			// become [X, A, B].
			listFlags.addAll(0, getAdditionnalFlags(tool));
			newFlags = listFlags.toArray(new String[listFlags.size()]);	
		}

		// The pattern, output and inputs are forwarded unchanged; only the command name and flags
		// differ from what CDT passed in.
		return super.generateCommandLineInfo(tool, newCommandName, newFlags, outputFlag, outputPrefix, outputName, inputResources,
				commandLinePattern);
	}

	/**
	 * Finds the toolchain a tool belongs to, whether the tool sits directly in a toolchain or in a
	 * per-resource configuration, whose base toolchain is used.
	 */
	protected IToolChain getParentToolChain(ITool tool) {
		IBuildObject parent = tool.getParent();
		IToolChain toolchain;
		if (parent instanceof IToolChain) {
			toolchain = (IToolChain) parent;
		} else {
			if (parent instanceof ResourceConfiguration) {
				toolchain = ((ResourceConfiguration)parent).getBaseToolChain();

			} else {
				// Any other parent type is cast straight to IToolChain.
				toolchain = (IToolChain)parent;
			}
		}

		/* Use the toolchain of the configuration owning the toolchain, when there is one */
		IConfiguration config = toolchain.getParent();
		// When the toolchain has an owning configuration, the configuration's toolchain replaces
		// the one found from the tool.
		if (config != null) {
			toolchain = config.getToolChain();
			// The root folder's toolchain takes precedence over config.getToolChain() when root
			// folder info exists, so option values come from it.
			if (config.getRootFolderInfo() != null) {
				toolchain = config.getRootFolderInfo().getToolChain();
			}

		}
		return toolchain;
	}

	/**
	 * Resolves the toolchain the same way as getParentToolChain, but returns its parent
	 * configuration directly without the root-folder step; the result is whatever getParent
	 * returns, possibly null.
	 */
	protected IConfiguration getParentConfiguration(ITool tool) {
		IBuildObject parent = tool.getParent();
		IToolChain toolchain;
		if (parent instanceof IToolChain) {
			toolchain = (IToolChain) parent;
		} else {
			if (parent instanceof ResourceConfiguration) {
				toolchain = ((ResourceConfiguration)parent).getBaseToolChain();

			} else {
				toolchain = (IToolChain)parent;
			}
		}

		/* The configuration is the toolchain's parent */
		IConfiguration config = toolchain.getParent();
		return config;
	}	

	/**
	 * Get the option flags for target.
	 * @param toolchain
	 * @return flags
	 */
	public ArrayList<String> getTargetFlags(IToolChain toolchain) {
		// Flags are collected in the fixed order CPU, instruction set, FPU, float ABI; any option
		// that yields null or an empty string is skipped, so the list may be empty.
		ArrayList<String> targetFlags = new ArrayList<String>();
		String socName = ToolchainManager.getOptionStringValue(toolchain, ToolchainManager.TARGET_OPTION_SOC_NAME);
		// The CPU flag depends on the SoC name: no name means no SoC lookup and no CPU flag.
		if ((socName != null) && !socName.isEmpty()) {
			// An unknown SoC name gives null, so no CPU flag is added, but the remaining target
			// options are still read.
			ISoc soc = TargetManager.getDefault().getSocFromName(socName);
			if (soc != null) {
				// The CPU option is derived from the SoC's core, not read directly from a
				// toolchain option.
				String cpuOpt = ToolchainManager.getGccCpuOptionCommand(soc.getCore());
				if ((cpuOpt != null) && !cpuOpt.isEmpty())
					targetFlags.add(cpuOpt);
			}

		}
		// Enumerated options contribute the command string of their selected value.
		String optValue = ToolchainManager.getOptionEnumCommand(toolchain, ToolchainManager.TARGET_OPTION_INSTRUCTIONSET_ID);
		if ((optValue != null) && !optValue.isEmpty())
			targetFlags.add(optValue);
		optValue = ToolchainManager.getOptionEnumCommand(toolchain, ToolchainManager.TARGET_OPTION_FPU_ID);
		if ((optValue != null) && !optValue.isEmpty())
			targetFlags.add(optValue);
		optValue = ToolchainManager.getOptionEnumCommand(toolchain, ToolchainManager.TARGET_OPTION_FLOATABI_ID);
		if ((optValue != null) && !optValue.isEmpty())
			targetFlags.add(optValue);

		return targetFlags;
	}

	/**
	 * Get the option flags for optimization.
	 * @param toolchain
	 * @return flags
	 */
	public ArrayList<String> getOptimizationFlags(IToolChain toolchain) {
		ArrayList<String> optimFlags = new ArrayList<String>();
		// The level comes first, then the free-text "other" value, which is added as a single list
		// entry without being split on spaces.
		String optValue = ToolchainManager.getOptionEnumCommand(toolchain, ToolchainManager.OPTIMIZATION_OPTION_LEVEL_ID);
		if ((optValue != null) && !optValue.isEmpty())
			optimFlags.add(optValue);
		optValue = ToolchainManager.getOptionStringValue(toolchain, ToolchainManager.OPTIMIZATION_OPTION_OTHER_ID);
		if ((optValue != null) && !optValue.isEmpty())
			optimFlags.add(optValue);

		return optimFlags;
	}
	
	/**
	 * Get the option flags for debugging.
	 * @param toolchain
	 * @return flags
	 */
	public ArrayList<String> getDebuggingFlags(IToolChain toolchain) {
		ArrayList<String> debugFlags = new ArrayList<String>();
		String optValue = ToolchainManager.getOptionEnumCommand(toolchain, ToolchainManager.DEBUGGING_OPTION_LEVEL_ID);
		if ((optValue != null) && !optValue.isEmpty())
			debugFlags.add(optValue);
		// Boolean options contribute whatever command ToolchainManager returns for them; a null or
		// empty result adds nothing.
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.DEBUGGING_OPTION_PROF_ID);
		if ((optValue != null) && !optValue.isEmpty())
			debugFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.DEBUGGING_OPTION_GPROF_ID);
		if ((optValue != null) && !optValue.isEmpty())
			debugFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.DEBUGGING_OPTION_GCOV_ID);
		if ((optValue != null) && !optValue.isEmpty())
			debugFlags.add(optValue);
		// The free-text value goes last, after all boolean debugging flags.
		optValue = ToolchainManager.getOptionStringValue(toolchain, ToolchainManager.DEBUGGING_OPTION_OTHER_ID);
		if ((optValue != null) && !optValue.isEmpty())
			debugFlags.add(optValue);

		return debugFlags;
	}
	
	/**
	 * Get the option flags for warnings.
	 * @param toolchain
	 * @return flags
	 */
	public ArrayList<String> getWarningFlags(IToolChain toolchain) {
		ArrayList<String> warnFlags = new ArrayList<String>();
		String optValue;
		// Warning flags follow this order: syntax-only, pedantic, pedantic-errors, no-warn, all,
		// extra, to-errors, conversion, unused, then free text.
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_SYNTAXONLY_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_PEDANTIC_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_PEDANTICERRORS_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_NOWARN_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_ALLWARN_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_EXTRAWARN_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_TOERRORS_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_CONVERSION_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		optValue = ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_UNUSED_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);
		
		// User-supplied warning text is appended as one entry after the fixed options.
		optValue = ToolchainManager.getOptionStringValue(toolchain, ToolchainManager.WARNINGS_OPTION_OTHER_ID);
		if ((optValue != null) && !optValue.isEmpty())
			warnFlags.add(optValue);

		return warnFlags;
	}


	/**
	 * Classes that don't override this add nothing, though generateCommandLineInfo still copies
	 * the flags into a new array when a toolchain resolves.
	 */
	@Override
	public ArrayList<String> getAdditionnalFlags(ITool tool) {
		/* Subclasses add tool specific flags */
		return new ArrayList<String>(); /* Just return an empty array by default */
	}

}
