package fr.ac6.ide.wise.core.target;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The known targets: a tree series, SoC, board, read from targets.csv, one board a line.
 */
public class TargetManager {

	private static TargetManager instance;

	private final Map<String, Target> socs = new HashMap<>();
	private final Map<String, Target> boards = new HashMap<>();

	public static synchronized TargetManager getDefault() {
		if (instance == null) {
			instance = new TargetManager();
		}
		return instance;
	}

	private TargetManager() {
		Map<String, Target> series = new HashMap<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(
				TargetManager.class.getResourceAsStream("targets.csv"), StandardCharsets.UTF_8))) { //$NON-NLS-1$
			for (String line = reader.readLine(); line != null; line = reader.readLine()) {
				if (line.isBlank() || line.startsWith("#")) { //$NON-NLS-1$
					continue;
				}
				String[] fields = line.split(";", -1); //$NON-NLS-1$
				Target parentSeries = series.computeIfAbsent(fields[0], name -> new Target(name, null, null, null));
				Target soc = socs.computeIfAbsent(fields[1],
						name -> new Target(name, fields[2], fields[3].isEmpty() ? null : fields[3], parentSeries));
				boards.put(fields[4], new Target(fields[5], null, null, soc));
			}
		} catch (IOException e) {
			throw new IllegalStateException("targets.csv cannot be read", e); //$NON-NLS-1$
		}
	}

	/** The board with that id, or null. */
	public IBoard getBoardFromId(String boardId) {
		return boards.get(boardId);
	}

	/** The SoC with that name, or null. */
	public ISoc getSocFromName(String socName) {
		return socs.get(socName);
	}

	/** A board's SoC, a SoC's series; null for a series or anything else. */
	public Object getParent(Object child) {
		return (child instanceof Target) ? ((Target) child).parent : null;
	}

	/** A node of the tree: a series, a SoC with its core and FPU, or a board. */
	private static class Target implements ISeries, ISoc, IBoard {
		private final String name;
		private final String core;
		private final String fpu;
		private final Target parent;

		Target(String name, String core, String fpu, Target parent) {
			this.name = name;
			this.core = core;
			this.fpu = fpu;
			this.parent = parent;
		}

		@Override
		public String getName() {
			return name;
		}

		@Override
		public String getCore() {
			return core;
		}

		@Override
		public String getFpu() {
			return fpu;
		}
	}
}
