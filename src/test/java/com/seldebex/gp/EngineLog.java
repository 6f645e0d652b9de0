/*
 * Gives tests a view of the engine's line log that starts at a chosen point, plus a way to wait
 * for a line that arrives from another thread. Every read rereads the whole file named by
 * ENGINE_LOG, so a mark is just a line count.
 */
package com.seldebex.gp;

import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/** Reads the lines the engine stand-in appends to $ENGINE_LOG (set by the pom for tests). */
public final class EngineLog {
	/**
	 * Count of lines present at mark time; lines before it are hidden from reads.
	 */
	private final int start;

	private EngineLog(int start) {
		this.start = start;
	}

	/** Marks the log's current end: later reads see only what reached the engine after it. */
	public static EngineLog mark() {
		return new EngineLog(all().size());
	}

	public List<String> lines() {
		List<String> all = all();
		// Math.min keeps subList in range if the file is now shorter than at mark time, for
		// example after it was removed; the result is then an empty list.
		return new ArrayList<>(all.subList(Math.min(start, all.size()), all.size()));
	}

	/**
	 * What the Java side queues to the game view reaches the engine on the view's GL thread (a real thread
	 * under Robolectric too), a little later: the line is waited for, at most 5 s.
	 */
	public void assertHas(String line) {
		// 500 polls of 10 ms each make the 5 s limit; the loop stops early once the line is there.
		for (int i = 0; i < 500 && !lines().contains(line); i++) {
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		assertTrue("engine lines " + lines() + " lack " + line, lines().contains(line));
	}

	private static List<String> all() {
		Path log = Paths.get(System.getenv("ENGINE_LOG"));
		try {
			// A log not yet written reads as empty, so a mark taken before the engine starts is 0.
			return Files.exists(log) ? Files.readAllLines(log, StandardCharsets.UTF_8) : new ArrayList<>();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}
}
