/*
 * Creates a C or C++ project in a temporary folder with the managed project type, sets the target
 * board through ToolchainManager and prints the result for two configurations. Then it edits FPU,
 * float ABI and linker options on the first configuration only, and prints the compiler, assembler
 * and linker command lines and the objcopy output name. Last it adds symbols, include and library
 * entries and exclusions. It prints, for each configuration, the first language setting and first
 * source entry. Every later step reads state that setTarget stored, so the target must be set
 * first.
 */
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.eclipse.cdt.core.model.CoreModel;
import org.eclipse.cdt.core.settings.model.ICConfigurationDescription;
import org.eclipse.cdt.core.settings.model.ICLanguageSetting;
import org.eclipse.cdt.core.settings.model.ICSettingEntry;
import org.eclipse.cdt.managedbuilder.core.IConfiguration;
import org.eclipse.cdt.managedbuilder.core.IOption;
import org.eclipse.cdt.managedbuilder.core.IToolChain;
import org.eclipse.cdt.managedbuilder.core.ManagedBuildManager;
import org.eclipse.cdt.managedbuilder.internal.core.Option;
import org.eclipse.cdt.managedbuilder.internal.core.Tool;
import org.eclipse.cdt.managedbuilder.internal.core.WorkspaceProject;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

import fr.ac6.ide.wise.core.target.TargetManager;
import fr.ac6.ide.wise.managedbuild.core.ToolchainManager;

/**
 * Does the host's part: makes a project in a temporary folder, gives it the managed build of
 * plugin.xml, and runs each job once. Arguments: a board id, and c++ for a C++ project.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// With no argument the board id is empty; setTarget rejects an empty id with a
		// CoreException, so the catch below prints it and exits with status 1.
		String boardId = args.length > 0 ? args[0] : "";
		// Only a second argument exactly equal to "c++" selects C++; anything else, or none, gives
		// a C project.
		boolean cpp = args.length > 1 && args[1].equals("c++");
		File folder = Files.createTempDirectory("example").toFile();
		// A C++ project carries both the C and the C++ nature, while a C project has the C nature
		// only.
		IProject project = cpp
				? WorkspaceProject.create("demo", folder, ToolchainManager.CDT_C_NATURE, ToolchainManager.CDT_CPP_NATURE)
				: WorkspaceProject.create("demo", folder, ToolchainManager.CDT_C_NATURE);
		IConfiguration[] configs = ManagedBuildManager
				.createManagedProject(project, "fr.ac6.ide.wise.managedbuild.projectType.exe").getConfigurations();
		IConfiguration config = configs[0];
		IToolChain toolchain = config.getToolChain();
		// Indexing configs[1] needs the project type to yield at least two configurations.
		System.out.println((cpp ? "C++" : "C") + " project in " + folder + ", configurations " + configs[0].getId() + " and " + configs[1].getId());

		try {
			ToolchainManager.setTarget(project, boardId);
		} catch (CoreException e) {
			System.out.println("setTarget: " + e.getMessage());
			System.exit(1);
		}
		// An empty configuration id reads the default configuration, while the second id reads
		// that configuration by id.
		for (String configId : new String[] { "", configs[1].getId() }) {
			System.out.println("target [" + configId + "]: board " + ToolchainManager.getBoardName(project, configId) + ", SoC "
					+ ToolchainManager.getSocName(project, configId) + ", series " + ToolchainManager.getSeriesName(project, configId));
		}

		IOption fpu = toolchain.getOptionBySuperClassId(ToolchainManager.TARGET_OPTION_FPU_ID);
		// getApplicableValues is on the internal Option class, hence the cast; the option id
		// prefix is stripped so only each value's suffix prints.
		System.out.println("FPU values offered: "
				+ ((Option) fpu).getApplicableValues(config).toString().replace(ToolchainManager.TARGET_OPTION_FPU_ID + ".", ""));
		// The SoC is looked up by the name setTarget stored, so this relies on that name being one
		// TargetManager knows.
		String socFpu = TargetManager.getDefault().getSocFromName(ToolchainManager.getSocName(project, "")).getFpu();
		IOption floatAbi = toolchain.getOptionBySuperClassId(ToolchainManager.TARGET_OPTION_FLOATABI_ID);
		// getFpu is null for a SoC whose FPU field is empty, and then both FPU and float ABI keep
		// their defaults.
		if (socFpu != null) {
			ManagedBuildManager.setOption(config, toolchain, fpu, socFpu);
			// Hard float keeps the FPU just chosen, whereas soft makes the float ABI handler reset
			// it to "no", as shown further down.
			ManagedBuildManager.setOption(config, toolchain, floatAbi, ToolchainManager.TARGET_OPTION_FLOATABI_VALUE_HARD);
		}

		Tool compiler = tool(toolchain, cpp ? ToolchainManager.TOOL_CPP_COMPILER_ID : ToolchainManager.TOOL_C_COMPILER_ID);
		Tool linker = tool(toolchain, cpp ? ToolchainManager.TOOL_CPP_LINKER_ID : ToolchainManager.TOOL_C_LINKER_ID);
		// Turning libmath on makes the link group read "-lm -lc" instead of "-lc" alone.
		ManagedBuildManager.setOption(config, linker, linker.getOptionBySuperClassId(
				cpp ? ToolchainManager.TOOL_CPP_LINKER_OPTION_LIBMATH_ID : ToolchainManager.TOOL_C_LINKER_OPTION_LIBMATH_ID), true);
		// The script path is relative to the project folder and becomes a quoted absolute -T
		// argument in the linker line; the file need not exist.
		ToolchainManager.setLinkerScript(project, "LinkerScript.ld", null);
		System.out.println("compile:  " + compiler.getCommandLine("main.o", cpp ? "main.cpp" : "main.c"));
		System.out.println("assemble: " + tool(toolchain, ToolchainManager.TOOL_ASSEMBLER_ID).getCommandLine("startup.o", "startup.s"));
		System.out.println("link:     " + linker.getCommandLine("demo.elf", "main.o", "startup.o"));
		// With the default format the single output name is "${BuildArtifactFileBaseName}.hex".
		System.out.println("objcopy output: "
				+ Arrays.toString(tool(toolchain, ToolchainManager.TOOL_OBJCOPY_ID).getOutputNames(new Path("demo.elf"))));

		// Setting soft float runs the float ABI handler, which sets the FPU option to its "no"
		// value.
		ManagedBuildManager.setOption(config, toolchain, floatAbi, ToolchainManager.TARGET_OPTION_FLOATABI_VALUE_SOFT);
		System.out.println("float ABI soft: FPU is now " + fpu.getSelectedEnum());

		// Each getter returns null for a missing option or one of another type.
		// getGccCpuOptionCommand returns an empty string for a null or empty core.
		System.out.println("options: SoC " + ToolchainManager.getOptionStringValue(toolchain, ToolchainManager.TARGET_OPTION_SOC_NAME)
				+ ", optimization " + ToolchainManager.getOptionEnumCommand(toolchain, ToolchainManager.OPTIMIZATION_OPTION_LEVEL_ID)
				+ ", -Wall " + ToolchainManager.getOptionBooleanValue(toolchain, ToolchainManager.WARNINGS_OPTION_ALLWARN_ID)
				+ " / " + ToolchainManager.getOptionBooleanValue2(toolchain, ToolchainManager.WARNINGS_OPTION_ALLWARN_ID)
				+ " / " + ToolchainManager.getOptionBooleanCommand(toolchain, ToolchainManager.WARNINGS_OPTION_ALLWARN_ID)
				+ ", core " + ToolchainManager.getGccCpuOptionCommand(
						TargetManager.getDefault().getSocFromName(ToolchainManager.getSocName(project, "")).getCore()));

		// Each add call puts its entries once, in list order, into every language setting of every
		// configuration, skipping names already present.
		ToolchainManager.addSymbols(project, List.of("USE_HAL_DRIVER", "DEBUG"), null);
		ToolchainManager.addIncFiles(project, List.of("config.h"), null);
		ToolchainManager.addIncDirs(project, List.of("Inc", "Drivers/CMSIS/Include"), null);
		ToolchainManager.addLibFiles(project, List.of("CMSIS_DSP"), null);
		ToolchainManager.addLibDirs(project, List.of("Lib"), null);
		File unused = new File(folder, "unused.c");
		// The file must exist on disk: setExcludedPath rejects a path to a missing file before it
		// excludes anything.
		unused.createNewFile();
		ToolchainManager.setExcludedPath(project, List.of(unused.getPath()));
		// A second call adds to the exclusions of the first one rather than replacing them.
		ToolchainManager.setExcludedPath(project, List.<IPath>of(new Path("Drivers/legacy")));
		for (ICConfigurationDescription description : CoreModel.getDefault().getProjectDescription(project).getConfigurations()) {
			// Only the first language setting of the root folder is printed, though the entries
			// were added to all of them.
			ICLanguageSetting lang = description.getRootFolderDescription().getLanguageSettings()[0];
			System.out.println(description.getName() + ": symbols " + lang.getSettingEntriesList(ICSettingEntry.MACRO)
					+ ", include files " + lang.getSettingEntriesList(ICSettingEntry.INCLUDE_FILE)
					+ ", include dirs " + lang.getSettingEntriesList(ICSettingEntry.INCLUDE_PATH)
					+ ", libraries " + lang.getSettingEntriesList(ICSettingEntry.LIBRARY_FILE)
					+ ", library dirs " + lang.getSettingEntriesList(ICSettingEntry.LIBRARY_PATH)
					+ ", excluded " + Arrays.toString(description.getSourceEntries()[0].getExclusionPatterns()));
		}
	}

	/**
	 * Returns the first tool of the toolchain whose superclass id matches, cast to the internal
	 * Tool for getCommandLine and getOutputNames; an id with no tool throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private static Tool tool(IToolChain toolchain, String id) {
		return (Tool) toolchain.getToolsBySuperClassId(id)[0];
	}
}
