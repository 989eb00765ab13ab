/*
 * Holds a static fixed-size thread pool whose size comes from maxThreads, which is 100 unless
 * changed.
 */
package sockets;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpSocketManager {
	private static int maxThreads = 100;
	public static ExecutorService executor;


	public static void init(){
		executor = Executors.newFixedThreadPool(getMaxThreads());
	}


	public static void finish(){
		executor.shutdown();
	}

	public static int getMaxThreads() {
		return maxThreads;
	}

	/**
	 * Affects the pool only when set before init, which reads the value once.
	 */
	public static void setMaxThreads(int maxThreads) {
		HttpSocketManager.maxThreads = maxThreads;
	}

}
