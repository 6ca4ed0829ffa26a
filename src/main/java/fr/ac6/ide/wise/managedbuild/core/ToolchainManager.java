/*
 * Static helpers that read and write the managed-build settings of a CDT project: toolchain option
 * values, the board, SoC and series names, preprocessor symbols, include and library entries, the
 * linker script and source exclusions. The ID constants name the toolchain, tool and option
 * superclasses that the lookups match, and each value ID is its option ID with a suffix appended.
 * The writers work in two ways. Some set options through ManagedBuildManager and then call
 * saveBuildInfo; others fetch the CDT project description, edit the language settings of each
 * configuration's root folder, and write the description back with setProjectDescription. Every
 * writer applies its change to all configurations, while the target-name getters read a single
 * configuration chosen by id.
 */
package fr.ac6.ide.wise.managedbuild.core;

import fr.ac6.ide.wise.core.target.IBoard;
import fr.ac6.ide.wise.core.target.ISeries;
import fr.ac6.ide.wise.core.target.ISoc;
import fr.ac6.ide.wise.core.target.TargetManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.CIncludeFileEntry;
import org.eclipse.cdt.core.settings.model.CIncludePathEntry;
import org.eclipse.cdt.core.settings.model.CLibraryFileEntry;
import org.eclipse.cdt.core.settings.model.CLibraryPathEntry;
import org.eclipse.cdt.core.settings.model.CMacroEntry;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICFolderDescription;
import org.eclipse.cdt.core.settings.model.ICIncludeFileEntry;
import org.eclipse.cdt.core.settings.model.ICIncludePathEntry;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICLanguageSettingEntry;
import org.eclipse.cdt.core.settings.model.ICLibraryFileEntry;
import org.eclipse.cdt.core.settings.model.ICLibraryPathEntry;
import org.eclipse.cdt.core.settings.model.ICProjectDescription;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.core.settings.model.ICSourceEntry;
import org.eclipse.cdt.core.settings.model.util.CDataUtil;
import org.eclipse.cdt.managedbuilder.core.BuildException;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IManagedBuildInfo;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.ITool;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;

/**
 * Set of tools and utilities to manage the Toolchain and to access to the
 * options.
 * 
 *
 */
@SuppressWarnings("restriction")
public class ToolchainManager {

	////////////////////////////////////////////////
	////////////////// Toolchain ///////////////////
	////////////////////////////////////////////////
	public static final String TOOLCHAIN_BASE_ID = "fr.ac6.ide.wise.managedbuild.toolchain.base";
	public static final String TOOLCHAIN_TARGET_PLATFORM_ID = "fr.ac6.ide.wise.managedbuild.targetPlatform";
	public static final String TOOLCHAIN_BUILDER_ID = "fr.ac6.ide.wise.managedbuild.builder";

	////////////////////////////////////////////////
	//////////////////// Tools /////////////////////
	////////////////////////////////////////////////
	public static final String TOOL_PREFIX = "fr.ac6.ide.wise.managedbuild.tool";
	/**
	 * Tool ids are TOOL_PREFIX plus a suffix. setLinkerScript finds the linkers by
	 * TOOL_C_LINKER_ID and TOOL_CPP_LINKER_ID through getToolsBySuperClassId, so changing either
	 * string stops that lookup from matching any tool.
	 */
	public static final String TOOL_C_COMPILER_ID = TOOL_PREFIX + ".c.compiler";
	public static final String TOOL_C_LINKER_ID = TOOL_PREFIX + ".c.linker";
	public static final String TOOL_CPP_COMPILER_ID = TOOL_PREFIX + ".cpp.compiler";
	public static final String TOOL_CPP_LINKER_ID = TOOL_PREFIX + ".cpp.linker";
	public static final String TOOL_ASSEMBLER_ID = TOOL_PREFIX + ".assembler";
	public static final String TOOL_ARCHIVER_ID = TOOL_PREFIX + ".archiver";
	public static final String TOOL_OBJCOPY_ID = TOOL_PREFIX + ".objcopy";
	public static final String TOOL_OBJDUMP_ID = TOOL_PREFIX + ".objdump";

	////////////////////////////////////////////////
	////////////////// Common options //////////////////
	////////////////////////////////////////////////
	public static final String OPTION_PREFIX = "fr.ac6.ide.wise.managedbuild.option";
	public static final String OPTION_CATEGORY_PREFIX = "fr.ac6.ide.wise.managedbuild.optionCategory";

	////////////////////////////////////////////////
	//////////////////// Target options //////////////////
	////////////////////////////////////////////////
	public static final String TARGET_OPTION_PREFIX = OPTION_PREFIX + ".target";
	/**
	 * These three options hold plain names, not value ids. setTarget writes them in every
	 * configuration, and getBoardName, getSocName and getSeriesName read them back from one
	 * configuration.
	 */
	public static final String TARGET_OPTION_SERIES_NAME = TARGET_OPTION_PREFIX + ".series";
	public static final String TARGET_OPTION_SOC_NAME = TARGET_OPTION_PREFIX + ".soc";
	public static final String TARGET_OPTION_BOARD_NAME = TARGET_OPTION_PREFIX + ".board";
	/**
	 * Each FPU value id is this option id followed by a suffix, for example TARGET_OPTION_FPU_ID +
	 * ".neon". getOptionEnumCommand passes such a value id, as returned by getStringValue, to
	 * getEnumCommand to obtain the command text.
	 */
	public static final String TARGET_OPTION_FPU_ID = TARGET_OPTION_PREFIX + ".fpu";
	public static final String TARGET_OPTION_FPU_VALUE_NO = TARGET_OPTION_FPU_ID + ".no";
	public static final String TARGET_OPTION_FPU_VALUE_VFP = TARGET_OPTION_FPU_ID + ".vfp";
	public static final String TARGET_OPTION_FPU_VALUE_VFPV3 = TARGET_OPTION_FPU_ID + ".vfpv3";
	public static final String TARGET_OPTION_FPU_VALUE_VFPV3_FP16 = TARGET_OPTION_FPU_ID + ".vfpv3-fp16";
	public static final String TARGET_OPTION_FPU_VALUE_VFPV3_D16_FP16 = TARGET_OPTION_FPU_ID + ".vfpv3-d16-fp16"; // FPv3
																													// D16
																													// with
																													// Half
																													// Precision
	public static final String TARGET_OPTION_FPU_VALUE_VFPV3XD = TARGET_OPTION_FPU_ID + ".vfpv3xd";
	public static final String TARGET_OPTION_FPU_VALUE_VFPV3XD_FP16 = TARGET_OPTION_FPU_ID + ".vfpv3xd-fp16";
	public static final String TARGET_OPTION_FPU_VALUE_NEON = TARGET_OPTION_FPU_ID + ".neon";
	public static final String TARGET_OPTION_FPU_VALUE_NEON_FP16 = TARGET_OPTION_FPU_ID + ".neon-fp16";
	public static final String TARGET_OPTION_FPU_VALUE_VFPV4 = TARGET_OPTION_FPU_ID + ".vfpv4";
	public static final String TARGET_OPTION_FPU_VALUE_VFPV4_D16 = TARGET_OPTION_FPU_ID + ".vfpv4-d16";
	public static final String TARGET_OPTION_FPU_VALUE_FPV4_SP_D16 = TARGET_OPTION_FPU_ID + ".fpv4-sp-d16";
	public static final String TARGET_OPTION_FPU_VALUE_NEON_VFPV4 = TARGET_OPTION_FPU_ID + ".neon-vfpv4";
	public static final String TARGET_OPTION_FPU_VALUE_FPV5_D16 = TARGET_OPTION_FPU_ID + ".fpv5-d16";
	public static final String TARGET_OPTION_FPU_VALUE_FPV5_SP_D16 = TARGET_OPTION_FPU_ID + ".fpv5-sp-d16";
	public static final String TARGET_OPTION_FPU_VALUE_FP_ARMV8 = TARGET_OPTION_FPU_ID + ".fp-armv8";
	public static final String TARGET_OPTION_FPU_VALUE_NEON_FP_ARMV8 = TARGET_OPTION_FPU_ID + ".neon-fp-armv8";
	public static final String TARGET_OPTION_FPU_VALUE_CRYPTO_NEON_FP_ARMV8 = TARGET_OPTION_FPU_ID
			+ ".crypto-neon-fp-armv8";
	/**
	 * The float ABI and instruction set options use the same id-plus-suffix scheme as the FPU
	 * values above.
	 */
	public static final String TARGET_OPTION_FLOATABI_ID = TARGET_OPTION_PREFIX + ".floatabi";
	public static final String TARGET_OPTION_FLOATABI_VALUE_SOFT = TARGET_OPTION_FLOATABI_ID + ".soft";
	public static final String TARGET_OPTION_FLOATABI_VALUE_SOFTFP = TARGET_OPTION_FLOATABI_ID + ".softfp";
	public static final String TARGET_OPTION_FLOATABI_VALUE_HARD = TARGET_OPTION_FLOATABI_ID + ".hard";
	public static final String TARGET_OPTION_INSTRUCTIONSET_ID = TARGET_OPTION_PREFIX + ".instructionset";
	public static final String TARGET_OPTION_INSTRUCTIONSET_VALUE_THUMBII = TARGET_OPTION_INSTRUCTIONSET_ID
			+ ".thumbII";

	/**
	 * getGccCpuOptionCommand puts this prefix in front of the lowercased core name.
	 */
	public static final String TARGET_OPTION_CPU_VALUE_COMMAND = "-mcpu=";

	////////////////////////////////////////////////
	//////////////////// Optimization options //////////////////
	////////////////////////////////////////////////
	public static final String OPTIMIZATION_OPTION_PREFIX = OPTION_PREFIX + ".optimization";
	/**
	 * Every option group below follows one scheme: a prefix under OPTION_PREFIX, an id for each
	 * option and, for enumerated options, value ids formed from the option id plus a suffix.
	 */
	public static final String OPTIMIZATION_OPTION_OTHER_ID = OPTIMIZATION_OPTION_PREFIX + ".other";
	public static final String OPTIMIZATION_OPTION_LEVEL_ID = OPTIMIZATION_OPTION_PREFIX + ".level";
	public static final String OPTIMIZATION_OPTION_LEVEL_VALUE_NONE = OPTIMIZATION_OPTION_LEVEL_ID + ".none";
	public static final String OPTIMIZATION_OPTION_LEVEL_VALUE_OPTIMIZE = OPTIMIZATION_OPTION_LEVEL_ID + ".optimize";
	public static final String OPTIMIZATION_OPTION_LEVEL_VALUE_MORE = OPTIMIZATION_OPTION_LEVEL_ID + ".more";
	public static final String OPTIMIZATION_OPTION_LEVEL_VALUE_MOST = OPTIMIZATION_OPTION_LEVEL_ID + ".most";
	public static final String OPTIMIZATION_OPTION_LEVEL_VALUE_SIZE = OPTIMIZATION_OPTION_LEVEL_ID + ".size";
	public static final String OPTIMIZATION_OPTION_LEVEL_VALUE_FAST = OPTIMIZATION_OPTION_LEVEL_ID + ".fast";
	public static final String OPTIMIZATION_OPTION_LEVEL_VALUE_DEBUG = OPTIMIZATION_OPTION_LEVEL_ID + ".debug";

	////////////////////////////////////////////////
	//////////////////// Warnings options /////////////////
	////////////////////////////////////////////////
	public static final String WARNINGS_OPTION_PREFIX = OPTION_PREFIX + ".warnings";
	/**
	 * This group defines only option ids. Unlike the optimization and debugging levels, it has no
	 * value ids.
	 */
	public static final String WARNINGS_OPTION_OTHER_ID = WARNINGS_OPTION_PREFIX + ".other";
	public static final String WARNINGS_OPTION_SYNTAXONLY_ID = WARNINGS_OPTION_PREFIX + ".syntaxonly";
	public static final String WARNINGS_OPTION_PEDANTIC_ID = WARNINGS_OPTION_PREFIX + ".pedantic";
	public static final String WARNINGS_OPTION_PEDANTICERRORS_ID = WARNINGS_OPTION_PREFIX + ".pedanticerrors";
	public static final String WARNINGS_OPTION_NOWARN_ID = WARNINGS_OPTION_PREFIX + ".nowarn";
	public static final String WARNINGS_OPTION_ALLWARN_ID = WARNINGS_OPTION_PREFIX + ".allwarn";
	public static final String WARNINGS_OPTION_EXTRAWARN_ID = WARNINGS_OPTION_PREFIX + ".extrawarn";
	public static final String WARNINGS_OPTION_TOERRORS_ID = WARNINGS_OPTION_PREFIX + ".toerrors";
	public static final String WARNINGS_OPTION_CONVERSION_ID = WARNINGS_OPTION_PREFIX + ".conversion";
	public static final String WARNINGS_OPTION_UNUSED_ID = WARNINGS_OPTION_PREFIX + ".unused";

	////////////////////////////////////////////////
	//////////////////// Debugging options /////////////////
	////////////////////////////////////////////////
	public static final String DEBUGGING_OPTION_PREFIX = OPTION_PREFIX + ".debugging";
	public static final String DEBUGGING_OPTION_OTHER_ID = DEBUGGING_OPTION_PREFIX + ".other";
	public static final String DEBUGGING_OPTION_LEVEL_ID = DEBUGGING_OPTION_PREFIX + ".level";
	/**
	 * The level values are suffixes of DEBUGGING_OPTION_LEVEL_ID, so each one sorts under the
	 * level option, not under the group prefix.
	 */
	public static final String DEBUGGING_OPTION_LEVEL_VALUE_MAX = DEBUGGING_OPTION_LEVEL_ID + ".max";
	public static final String DEBUGGING_OPTION_LEVEL_VALUE_NONE = DEBUGGING_OPTION_LEVEL_ID + ".none";
	public static final String DEBUGGING_OPTION_LEVEL_VALUE_MINIMAL = DEBUGGING_OPTION_LEVEL_ID + ".minimal";
	public static final String DEBUGGING_OPTION_LEVEL_VALUE_DEFAULT = DEBUGGING_OPTION_LEVEL_ID + ".default";
	public static final String DEBUGGING_OPTION_PROF_ID = DEBUGGING_OPTION_PREFIX + ".prof";
	public static final String DEBUGGING_OPTION_GPROF_ID = DEBUGGING_OPTION_PREFIX + ".gprof";
	public static final String DEBUGGING_OPTION_GCOV_ID = DEBUGGING_OPTION_PREFIX + ".gcov";

	////////////////////////////////////////////////
	//////////////////// Linker options /////////////////
	////////////////////////////////////////////////
	public static final String TOOL_C_LINKER_OPTION_PREFIX = "fr.ac6.ide.wise.managedbuild.option.c.linker";
	/**
	 * The linker option prefixes are written out in full, but they equal OPTION_PREFIX +
	 * ".c.linker" and OPTION_PREFIX + ".cpp.linker". setLinkerScript uses the script id that
	 * matches the linker it found.
	 */
	public static final String TOOL_C_LINKER_OPTION_SCRIPT = TOOL_C_LINKER_OPTION_PREFIX + ".script";
	public static final String TOOL_C_LINKER_OPTION_LIBMATH_ID = TOOL_C_LINKER_OPTION_PREFIX + ".libmath";
	public static final String TOOL_CPP_LINKER_OPTION_PREFIX = "fr.ac6.ide.wise.managedbuild.option.cpp.linker";
	public static final String TOOL_CPP_LINKER_OPTION_SCRIPT = TOOL_CPP_LINKER_OPTION_PREFIX + ".script";
	public static final String TOOL_CPP_LINKER_OPTION_LIBMATH_ID = TOOL_CPP_LINKER_OPTION_PREFIX + ".libmath";

	////////////////////////////////////////////////
	//////////////////// Objcopy tool options /////////////////
	////////////////////////////////////////////////
	public static final String TOOL_OBJCOPY_OPTION_PREFIX = "fr.ac6.ide.wise.managedbuild.option.objcopy";
	/**
	 * The objcopy format values are suffixes of the format option id, following the same scheme as
	 * the target values.
	 */
	public static final String TOOL_OBJCOPY_OPTION_FORMAT_ID = TOOL_OBJCOPY_OPTION_PREFIX + ".format";
	public static final String TOOL_OBJCOPY_OPTION_FORMAT_VALUE_HEX = TOOL_OBJCOPY_OPTION_FORMAT_ID + ".hex";
	public static final String TOOL_OBJCOPY_OPTION_FORMAT_VALUE_BIN = TOOL_OBJCOPY_OPTION_FORMAT_ID + ".bin";

	////////////////////////////////////////////////
	//////////////////// CDT natures /////////////////
	////////////////////////////////////////////////
	public static final String CDT_C_NATURE = "org.eclipse.cdt.core.cnature";
	/**
	 * setLinkerScript tests these nature ids with IProject.hasNature, so they must match the
	 * natures the project actually carries.
	 */
	public static final String CDT_CPP_NATURE = "org.eclipse.cdt.core.ccnature";

	////////////////////////////////////////////////
	//////////////// Utility methods ////////////////
	////////////////////////////////////////////////
	public static String getOptionStringValue(IToolChain toolchain, String sOptionId) {
		// Looks the option up by its superclass id rather than its own id. When the option is
		// missing or reading it throws BuildException, the method logs the problem and returns
		// null, so callers cannot tell the two cases apart from the result. On success the value
		// is returned trimmed.
		IOption option = toolchain.getOptionBySuperClassId(sOptionId);
		String sReturn = null;

		if (option != null) {
			try {
				sReturn = option.getStringValue().trim();
			} catch (BuildException e) {
				Activator.log(e);
			}
		} else {
			Activator.log(sOptionId + " not found");
		}

		return sReturn;
	}

	/**
	 * Works in two steps. The string value of an enumerated option is the id of the selected
	 * value, and getEnumCommand maps that id to its command-line text, which is then trimmed.
	 * Failure handling is the same as in getOptionStringValue: the problem is logged and null is
	 * returned.
	 */
	public static String getOptionEnumCommand(IToolChain toolchain, String sOptionId) {
		IOption option = toolchain.getOptionBySuperClassId(sOptionId);
		String sReturn = null;

		if (option != null) {
			try {
				String sEnumId = option.getStringValue();
				sReturn = option.getEnumCommand(sEnumId).trim();
			} catch (BuildException e) {
				Activator.log(e);
			}
		} else {
			Activator.log(sOptionId + " not found");
		}

		return sReturn;
	}

	/**
	 * The result is a Boolean object rather than a primitive so that null can report a missing
	 * option or a BuildException. Callers must check for null before unboxing.
	 */
	public static Boolean getOptionBooleanValue(IToolChain toolchain, String sOptionId) {
		IOption option = toolchain.getOptionBySuperClassId(sOptionId);
		Boolean bReturn = null;

		if (option != null) {
			try {
				bReturn = new Boolean(option.getBooleanValue());
			} catch (BuildException e) {
				Activator.log(e);
			}
		} else {
			Activator.log(sOptionId + " not found");
		}

		return bReturn;
	}

	/**
	 * Unlike getOptionBooleanValue, this first calls getOptionToSet(option, false) and returns
	 * null when that call gives null. Otherwise it reads the flag from the option found by id.
	 */
	public static Boolean getOptionBooleanValue2(IToolChain toolchain, String sOptionId) {
		IOption option = toolchain.getOptionBySuperClassId(sOptionId);
		Boolean bReturn = null;

		if (option != null) {
			try {
				IOption optionToSet = toolchain.getOptionToSet(option, false);
				if (optionToSet != null) {
					bReturn = new Boolean(option.getBooleanValue());
				}
			} catch (BuildException e) {
				Activator.log(e);
			}
		} else {
			Activator.log(sOptionId + " not found");
		}

		return bReturn;
	}

	/**
	 * Returns the option's trimmed command only when its boolean value is true. A false value, a
	 * missing option and a BuildException all give null.
	 */
	public static String getOptionBooleanCommand(IToolChain toolchain, String sOptionId) {
		IOption option = toolchain.getOptionBySuperClassId(sOptionId);
		String sReturn = null;

		if (option != null) {
			try {
				if (option.getBooleanValue()) {
					sReturn = option.getCommand().trim();
				}
			} catch (BuildException e) {
				Activator.log(e);
			}
		} else {
			Activator.log(sOptionId + " not found");
		}

		return sReturn;
	}

	/**
	 * Builds the GCC -mcpu flag from a core name. It returns an empty string for a null or empty
	 * name; otherwise it returns "-mcpu=" followed by the lowercased name taken from "Cortex"
	 * onwards, or the whole name when it has no "Cortex".
	 */
	public static String getGccCpuOptionCommand(String coreName) {
		String coreFlag = "";

		if (coreName != null && !coreName.isEmpty()) {
			//drop anything before "Cortex" in the core name
			int cortexIndex = coreName.indexOf("Cortex");
			// For example, "ARM Cortex-M0+" becomes "Cortex-M0+", then "cortex-m0plus", and
			// finally "-mcpu=cortex-m0plus"; "ARM926EJ-S" gives "-mcpu=arm926ej-s".
			coreFlag = coreName.substring(Math.max(cortexIndex, 0));
			//transform Cortex-M0+ in cortex-m0plus
			coreFlag = coreFlag.replace("+", "plus").toLowerCase().trim();
			coreFlag = TARGET_OPTION_CPU_VALUE_COMMAND + coreFlag;
		}

		return coreFlag;
	}

	////////////////////////////////////////////////
	////////////// ManagedBuild Target Setters/Getters ////////////
	////////////////////////////////////////////////

	/**
	 * Set Target Information
	 * 
	 * @param project
	 * 
	 * @throws CoreException
	 */
	public static void setTarget(IProject project, String boardId) throws CoreException {

		// The arguments are checked before any lookup, so a null project or an empty board id
		// fails with a CoreException and nothing is written.
		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		if (boardId == null || boardId.isEmpty()) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID,
					UiMessages.ToolchainManager_SetToolchainValue_Board_Id_Null_Error));
		}

		// Resolves the board through the TargetManager singleton. Its SoC and series below are
		// taken from successive parents.
		IBoard board = TargetManager.getDefault().getBoardFromId(boardId);

		// The casts require the board's parent to be an ISoc and the SoC's parent to be an
		// ISeries; any other parent type raises ClassCastException before any option is set.
		ISoc soc = (ISoc) TargetManager.getDefault().getParent(board);
		ISeries series = (ISeries) TargetManager.getDefault().getParent(soc);

		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if (buildInfo == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_BuildInfo_Null_Error));
		}

		// Every configuration is updated, not only the default one, so switching configuration
		// never changes the target names.
		IConfiguration[] configs = buildInfo.getManagedProject().getConfigurations();

		for (IConfiguration config : configs) {
			IToolChain toolchain = config.getToolChain();
			IOption option = toolchain.getOptionBySuperClassId(TARGET_OPTION_BOARD_NAME);
			// The toolchain is passed as the option holder because these target options live on
			// the toolchain itself, not on one of its tools.
			ManagedBuildManager.setOption(config, toolchain, option, board.getName());
			option = toolchain.getOptionBySuperClassId(TARGET_OPTION_SOC_NAME);
			ManagedBuildManager.setOption(config, toolchain, option, soc.getName());
			option = toolchain.getOptionBySuperClassId(TARGET_OPTION_SERIES_NAME);
			ManagedBuildManager.setOption(config, toolchain, option, series.getName());
		}

		// The build info is saved once, after all configurations are updated. Without this call
		// the new option values are not stored in the project.
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	/**
	 * Return configuration with the specified id. If the id is empty, return default
	 * configuration
	 * 
	 * @param project
	 * @param configId
	 * @return
	 * @throws CoreException
	 */
	private static IConfiguration getConfiguration(IProject project, String configId) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		// Only null is rejected here. An empty configId is valid and selects the default
		// configuration below.
		if (configId == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID,
					UiMessages.ToolchainManager_SetToolchainValue_Config_Id_Null_Error));
		}

		// Retrieved buildInfo of the current project configuration
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if (buildInfo == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_BuildInfo_Null_Error));
		}

		IConfiguration config;
		// Example: getBoardName(project, "") reads the board from the default configuration, while
		// a non-empty id selects that exact configuration through the managed project.
		if (configId.isEmpty()) {
			config = buildInfo.getDefaultConfiguration();
		} else {
			config = buildInfo.getManagedProject().getConfiguration(configId);
		}

		return config;
	}

	/**
	 * Retrieve board name associated to this project. If configId == "", retrieve
	 * default configuration board value.
	 * 
	 * @param project
	 * @return board name
	 * @throws CoreException
	 * @throws BuildException
	 */
	public static String getBoardName(IProject project, String configId) throws CoreException, BuildException {

		// Returns the stored value without trimming, unlike getOptionStringValue. A BuildException
		// is not logged here but passed on to the caller, as the throws clause shows.
		IConfiguration config = getConfiguration(project, configId);
		IToolChain toolchain = config.getToolChain();
		IOption option = toolchain.getOptionBySuperClassId(TARGET_OPTION_BOARD_NAME);
		return option.getStringValue();
	}

	/**
	 * Retrieve soc name associated to this project. If configId == "", retrieve
	 * default configuration soc value.
	 * 
	 * @param project
	 * @return soc name
	 * @throws CoreException
	 * @throws BuildException
	 */
	public static String getSocName(IProject project, String configId) throws CoreException, BuildException {

		IConfiguration config = getConfiguration(project, configId);

		IToolChain toolchain = config.getToolChain();
		// Mirrors getBoardName, reading the SoC name that setTarget stored.
		IOption option = toolchain.getOptionBySuperClassId(TARGET_OPTION_SOC_NAME);
		return option.getStringValue();
	}

	/**
	 * Retrieve series name associated to this project. If configId == "", retrieve
	 * default configuration series value.
	 * 
	 * @param project
	 * @return board series
	 * @throws CoreException
	 * @throws BuildException
	 */
	public static String getSeriesName(IProject project, String configId) throws CoreException, BuildException {

		IConfiguration config = getConfiguration(project, configId);
		IToolChain toolchain = config.getToolChain();
		// Mirrors getBoardName, reading the series name that setTarget stored.
		IOption option = toolchain.getOptionBySuperClassId(TARGET_OPTION_SERIES_NAME);
		return option.getStringValue();
	}

	/**
	 * Adds each symbol as a macro with an empty value to every language setting of every
	 * configuration's root folder, skipping names that setting already defines. It then clears
	 * that setting's macro-file entries and saves the description once. Example: with symbols [A,
	 * B, A] and an existing macro B, only A is added, once.
	 */
	public static void addSymbols(IProject project,
			Collection<String> symbols,
			IProgressMonitor monitor) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		if (symbols == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID,
					UiMessages.ToolchainManager_SetToolchainValue_Board_Id_Null_Error));
		}

		// The description is fetched once and edited for all configurations before the single
		// setProjectDescription call at the end.
		ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project);

		for (ICConfigurationDescription confDes : des.getConfigurations()) {
			ICFolderDescription folderDescription = confDes.getRootFolderDescription();
			ICLanguageSetting[] languageSettings = folderDescription.getLanguageSettings();
			for (int idx = 0; idx < languageSettings.length; idx++) {
				ICLanguageSetting lang = languageSettings[idx];
				List<ICLanguageSettingEntry> listMacro = lang.getSettingEntriesList(ICSettingEntry.MACRO);
				// The candidate list is rebuilt for each language setting, because the names
				// already defined differ from one setting to another and are removed from it
				// below.
				List<String> symbolList = new ArrayList<>();

				for (String symb : symbols) {
					// The contains check drops repeated symbols while keeping their first-seen
					// order, so the new macros are appended in the order of the input collection.
					if (!symbolList.contains(symb)) {
						symbolList.add(symb);
					}
				}

				for (ICLanguageSettingEntry entry : listMacro) {
					// Existing macros are matched by name only. A macro with the same name but a
					// different value is kept unchanged, and the symbol is not added again.
					symbolList.remove(entry.getName());
				}

				for (String symbol : symbolList) {
					// New macros are flagged BUILTIN and READONLY, whereas the include and library
					// helpers below flag their entries LOCAL.
					listMacro.add(new CMacroEntry(symbol, "", ICSettingEntry.BUILTIN | ICSettingEntry.READONLY)); //$NON-NLS-1$
				}

				// The merged list replaces the setting's macro entries. The change is stored in
				// the project only by the setProjectDescription call after the loops.
				lang.setSettingEntries(ICSettingEntry.MACRO, listMacro);

				//Clear the macro file entries
				lang.setSettingEntries(ICSettingEntry.MACRO_FILE, new ArrayList<ICLanguageSettingEntry>());
			}

		}

		// Passes true for the force argument, with the caller's monitor for progress.
		CoreModel.getDefault().setProjectDescription(project, des, true, monitor);

	}

	/**
	 * Merges include-file entries into every language setting of each configuration's root folder.
	 * An entry is added only when no existing include file there has the same value.
	 */
	public static void addIncFiles(IProject project,
			Collection<String> incFiles,
			IProgressMonitor monitor) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		if (incFiles == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID,
					UiMessages.ToolchainManager_SetToolchainValue_IncFiles_Null_Error));
		}

		// Repeated paths collapse only when their entries compare equal. New entries are appended
		// in the order of incFiles.
		Set<ICIncludeFileEntry> entryIncludesSet = new LinkedHashSet<>();
		for (String includePath : incFiles) {
			entryIncludesSet.add(new CIncludeFileEntry(includePath, ICSettingEntry.LOCAL));
		}

		// Like addSymbols, edits one fetched description and saves it once after all
		// configurations are processed.
		ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project);

		for (ICConfigurationDescription confDes : des.getConfigurations()) {
			ICFolderDescription folderDescription = confDes.getRootFolderDescription();
			ICLanguageSetting[] languageSettings = folderDescription.getLanguageSettings();
			for (int idx = 0; idx < languageSettings.length; idx++) {
				ICLanguageSetting lang = languageSettings[idx];
				List<ICLanguageSettingEntry> projectIncludes = lang.getSettingEntriesList(ICSettingEntry.INCLUDE_FILE);

				for (ICIncludeFileEntry entryIncludePath : entryIncludesSet) {

					boolean duplicated = false;

					for (ICLanguageSettingEntry path_entry : projectIncludes) {
						// Duplicates are found by comparing value strings exactly, so a path
						// already present with other flags blocks the new entry. Spellings that
						// differ as strings, such as "inc/a.h" and "./inc/a.h", both stay.
						if (path_entry.getValue().equals(entryIncludePath.getValue())) {
							duplicated = true;
							break;
						}
					}

					if (!duplicated) {
						projectIncludes.add(entryIncludePath);
					}
				}
				// The existing entries come first and the new ones follow, so the merge never
				// reorders what the project already had.
				lang.setSettingEntries(ICSettingEntry.INCLUDE_FILE, projectIncludes);
			}

		}
		CoreModel.getDefault().setProjectDescription(project, des, true, monitor);
	}

	/**
	 * Merges include-directory entries into every language setting of each configuration's root
	 * folder, using the same value-based duplicate check as addIncFiles.
	 */
	public static void addIncDirs(IProject project,
			Collection<String> incDirs,
			IProgressMonitor monitor) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		if (incDirs == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 
					UiMessages.ToolchainManager_SetToolchainValue_IncDirs_Null_Error));
		}

		// As with include files, new directories are appended in the order of incDirs.
		Set<ICIncludePathEntry> entryIncludesSet = new LinkedHashSet<>();
		for (String includePath : incDirs) {
			entryIncludesSet.add(new CIncludePathEntry(includePath, ICSettingEntry.LOCAL));
		}

		ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project);

		for (ICConfigurationDescription confDes : des.getConfigurations()) {
			ICFolderDescription folderDescription = confDes.getRootFolderDescription();
			ICLanguageSetting[] languageSettings = folderDescription.getLanguageSettings();
			for (int idx = 0; idx < languageSettings.length; idx++) {
				ICLanguageSetting lang = languageSettings[idx];
				List<ICLanguageSettingEntry> projectIncludePaths = lang.getSettingEntriesList(ICSettingEntry.INCLUDE_PATH);

				for (ICIncludePathEntry entryIncludePath : entryIncludesSet) {

					boolean duplicated = false;

					for (ICLanguageSettingEntry path_entry : projectIncludePaths) {
						// Comparison is by value string only. An existing entry with the same
						// directory keeps its own flags, and the LOCAL entry built above is
						// dropped.
						if (path_entry.getValue().equals(entryIncludePath.getValue())) {
							duplicated = true;
							break;
						}
					}

					if (!duplicated) {
						projectIncludePaths.add(entryIncludePath);
					}
				}
				// The list replaces the setting's include paths, with existing directories first
				// and new ones after them in input order.
				lang.setSettingEntries(ICSettingEntry.INCLUDE_PATH, projectIncludePaths);
			}

		}
		// Saved once for all configurations. If this call throws, none of the edits made above
		// reach the project.
		CoreModel.getDefault().setProjectDescription(project, des, true, monitor);
	}

	/**
	 * Merges library-file entries into every language setting of each configuration's root folder,
	 * adding only names not already listed there.
	 */
	public static void addLibFiles(IProject project,
			Collection<String> libFiles,
			IProgressMonitor monitor) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		if (libFiles == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID,
					UiMessages.ToolchainManager_SetToolchainValue_LibFiles_Null_Error));
		}

		// The set removes repeated library names before they are merged, and keeps their order for
		// the appended entries.
		Set<ICLibraryFileEntry> entryLibrarySet = new LinkedHashSet<>();
		for (String libraryFile : libFiles) {
			entryLibrarySet.add(new CLibraryFileEntry(libraryFile, ICSettingEntry.LOCAL));
		}

		ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project);

		for (ICConfigurationDescription confDes : des.getConfigurations()) {
			ICFolderDescription folderDescription = confDes.getRootFolderDescription();
			ICLanguageSetting[] languageSettings = folderDescription.getLanguageSettings();
			for (int idx = 0; idx < languageSettings.length; idx++) {
				ICLanguageSetting lang = languageSettings[idx];
				List<ICLanguageSettingEntry> projectLibraries = lang.getSettingEntriesList(ICSettingEntry.LIBRARY_FILE);

				for (ICLibraryFileEntry entryLibraryFile : entryLibrarySet) {

					boolean duplicated = false;

					for (ICLanguageSettingEntry path_entry : projectLibraries) {
						// A library name already present, whatever its flags, counts as a
						// duplicate, so calling this twice with the same names changes nothing the
						// second time.
						if (path_entry.getValue().equals(entryLibraryFile.getValue())) {
							duplicated = true;
							break;
						}
					}

					if (!duplicated) {
						projectLibraries.add(entryLibraryFile);
					}
				}
				// Existing libraries keep their positions and new ones are appended, which
				// preserves any link order already set.
				lang.setSettingEntries(ICSettingEntry.LIBRARY_FILE, projectLibraries);
			}

		}
		// Stores the merged library lists for all configurations in one call.
		CoreModel.getDefault().setProjectDescription(project, des, true, monitor);

	}

	/**
	 * Merges library-directory entries into every language setting of each configuration's root
	 * folder, skipping directories whose value is already listed.
	 */
	public static void addLibDirs(IProject project,
			Collection<String> libDirs,
			IProgressMonitor monitor) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		if (libDirs == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID,
					UiMessages.ToolchainManager_SetToolchainValue_LibDirs_Null_Error));
		}

		// The set removes repeated library directories before they are merged, and keeps their
		// order for the appended entries.
		Set<ICLibraryPathEntry> entryLibPathSet = new LinkedHashSet<>();
		for (String libraryPath : libDirs) {
			entryLibPathSet.add(new CLibraryPathEntry(libraryPath, ICSettingEntry.LOCAL));
		}

		ICProjectDescription des = CoreModel.getDefault().getProjectDescription(project);

		for (ICConfigurationDescription confDes : des.getConfigurations()) {
			ICFolderDescription folderDescription = confDes.getRootFolderDescription();
			ICLanguageSetting[] languageSettings = folderDescription.getLanguageSettings();
			for (int idx = 0; idx < languageSettings.length; idx++) {
				ICLanguageSetting lang = languageSettings[idx];
				List<ICLanguageSettingEntry> projectLibPaths = lang.getSettingEntriesList(ICSettingEntry.LIBRARY_PATH);

				for (ICLibraryPathEntry entryLibPath : entryLibPathSet) {

					boolean duplicated = false;

					for (ICLanguageSettingEntry path_entry : projectLibPaths) {
						// The match is an exact string comparison of values, so paths that differ
						// only in a trailing separator count as different.
						if (path_entry.getValue().equals(entryLibPath.getValue())) {
							duplicated = true;
							break;
						}
					}

					if (!duplicated) {
						projectLibPaths.add(entryLibPath);
					}
				}
				// Existing directories stay first and new directories are appended after them.
				lang.setSettingEntries(ICSettingEntry.LIBRARY_PATH, projectLibPaths);
			}

		}
		// One save covers every configuration and language setting edited above.
		CoreModel.getDefault().setProjectDescription(project, des, true, monitor);

	}

	/**
	 * Set the linker script path of the project. Set it for All configurations.
	 * 
	 * @param project
	 * @param linkerScriptPath
	 * @throws CoreException
	 */
	public static void setLinkerScript(IProject project, String linkerScriptPath, IProgressMonitor monitor) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		// An empty path is rejected as well as null, because otherwise the option would be set to
		// the bare project folder.
		if (linkerScriptPath == null || linkerScriptPath.isEmpty()) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 
					UiMessages.ToolchainManager_SetToolchainValue_LinkerScript_Null_Error));
		}

		// Linker options are tool options of the managed build, so this method uses the build info
		// and saveBuildInfo rather than the project description used by the add helpers.
		IManagedBuildInfo buildInfo = ManagedBuildManager.getBuildInfo(project);
		if (buildInfo == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 
					UiMessages.ToolchainManager_SetToolchainValue_BuildInfo_Null_Error));
		}

		IConfiguration[] configs = buildInfo.getManagedProject().getConfigurations();
		ITool[] ldTools;
		for (IConfiguration config : configs) {
			IToolChain toolchain = config.getToolChain();
			IOption option = null;

			// The C++ nature is checked first, since a C++ project carries the C nature too and
			// is linked by the C++ linker. The C linker is used only when the C++ nature is
			// absent, and a project with neither nature is left unchanged.
			if (project.hasNature(ToolchainManager.CDT_CPP_NATURE)) {
				ldTools = toolchain.getToolsBySuperClassId(TOOL_CPP_LINKER_ID);

				for (ITool ldTool : ldTools) {
					option = ldTool.getOptionBySuperClassId(TOOL_CPP_LINKER_OPTION_SCRIPT);
					// The script is stored relative to the project through build variables. For
					// example, linkerScriptPath "ld/app.ld" is stored as
					// ${workspace_loc:/${ProjName}}/ld/app.ld, which still points into the project
					// after it is renamed or moved.
					ManagedBuildManager.setOption(config, ldTool, option,
							"${workspace_loc:/${ProjName}}/" + linkerScriptPath);
				}
			} else if (project.hasNature(ToolchainManager.CDT_C_NATURE)) {
				ldTools = toolchain.getToolsBySuperClassId(TOOL_C_LINKER_ID);

				for (ITool ldTool : ldTools) {
					option = ldTool.getOptionBySuperClassId(TOOL_C_LINKER_OPTION_SCRIPT);
					// The C linker gets the same workspace-relative value as the C++ branch, using
					// the C linker's script option id.
					ManagedBuildManager.setOption(config, ldTool, option,
							"${workspace_loc:/${ProjName}}/" + linkerScriptPath);
				}
			}
		}
		// Saves the build info once, after every configuration's linker tools have been updated.
		ManagedBuildManager.saveBuildInfo(project, true);
	}

	/**
	 * Exclude resources from the build for all the configurations
	 * 
	 * @param project - the {@link IProject}
	 * @param excludeList - the {@link List} of Resources 
	 * @throws CoreException
	 */
	public static void setExcludedPath(IProject project, List<IPath> excludeList) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		// Only null is rejected. An empty list passes the check, and the loop below then does
		// nothing.
		if (excludeList == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 
					UiMessages.ToolchainManager_SetToolchainValue_NullExcludeCol_Error_Text));
		}

		for (IPath path : excludeList) {
			try {
				// Each path is applied and saved by its own call. If a later path fails, the paths
				// before it stay excluded, because their descriptions were already written.
				setExcludedPath(project, path);
			} catch (CoreException e) {
				throw e;
			}
		}
	}

	/**
	 * Exclude resources from the build for all the configurations
	 * 
	 * @param excludeCol - the {@link Collection} of Resources as String
	 * @throws CoreException
	 */
	public static void setExcludedPath(IProject project, Collection<String> excludeCol) throws CoreException {

		List<IPath> excludeResourceList = new ArrayList<>();
		// A null excludeCol, or a null project with an entry, fails here with a NullPointerException
		// rather than a CoreException. Every entry is checked through java.io.File, so relative
		// names resolve against the process working directory.
		for (String fileName : excludeCol) {
			File file = new File(fileName);
			// Existence is checked for every entry before any exclusion is applied, so one missing
			// file means nothing is excluded at all.
			if (!file.exists()) {
				throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 
						UiMessages.ToolchainManager_SetToolchainValue_InvalidExcludeFile_Error_Text));
			}
			// The location is passed on relative to the project folder, as source entries hold it.
			IPath location = Path.fromOSString(file.getAbsolutePath()).makeRelativeTo(project.getLocation());
			excludeResourceList.add(location);
		}

		try {
			// Passes the project-relative paths to the List overload, which handles them one at a
			// time.
			setExcludedPath(project, excludeResourceList);
		} catch (CoreException e) {
			throw e;
		}
	}

	/**
	 * Exclude a resource from the build for all the configurations
	 * 
	 * @param project - the {@link IProject}
	 * @param path - the {@link IPath}
	 * @throws CoreException
	 */
	private static void setExcludedPath(IProject project, IPath path) throws CoreException {

		if (project == null) {
			throw new CoreException(
					new Status(IStatus.ERROR, Activator.PLUGIN_ID, UiMessages.ToolchainManager_SetToolchainValue_Project_Null_Error));
		}

		// Checks its own arguments because the List overload passes each element through
		// unchecked, and that list may contain nulls.
		if (path == null) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, 
					UiMessages.ToolchainManager_SetToolchainValue_NullExcludeResource_Error_Text));
		}

		// Requests the description with its write argument set to true, so the source entries
		// changed below can be stored.
		ICProjectDescription projectDesc = CoreModel.getDefault().getProjectDescription(project, true);
		for (ICConfigurationDescription config : projectDesc.getConfigurations()) {
			// The path is resolved against the project location only to learn whether it is a
			// directory, which setExcluded takes as its second argument; the third argument, true,
			// asks for exclusion. For example, "src/old" is checked as the folder src/old under
			// the project location.
			ICSourceEntry[] newEntries = CDataUtil.setExcluded(path, project.getLocation().append(path).toFile().isDirectory(),
					true,
					config.getSourceEntries());
			// Each configuration gets its own updated source entries, so the resource is excluded
			// from the build in every configuration.
			config.setSourceEntries(newEntries);
		}

		// The description is saved once per path, so excluding many paths causes one save for each
		// of them.
		CoreModel.getDefault().setProjectDescription(project, projectDesc);
	}
}
