/*
 * Runs background work on one shared cached thread pool, which reuses idle threads and starts new
 * ones when all are busy.
 */
package com.lanrerix.platform.base;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExecutorFactory {

	private static final ExecutorService executor = Executors.newCachedThreadPool();

	/** Runs r on a background thread. */
	public static void executeThread(Runnable r) {
		executor.execute(r);
	}
}
