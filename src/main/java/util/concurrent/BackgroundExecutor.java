/*
 * Shared background thread pool plus a main-thread Handler, both set up once when the class loads.
 * execute passes work to a pool of at most two threads with a five-slot queue.
 */
package util.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public final class BackgroundExecutor {
	public static final ThreadPoolExecutor executor;
	/**
	 * Runnables posted here run on the main thread.
	 */
	public static final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void execute(Runnable command) {
		executor.execute(command);
	}

	static {

		ThreadFactory tf = new ThreadFactory() {
			private final AtomicInteger threadCount = new AtomicInteger(1);

			public Thread newThread(Runnable r) {
				// Numbering keeps counting as threads are created, so a thread that replaces a
				// timed-out one gets the next number, e.g. ConcurrencyUtil#3.
				return new Thread(r, "ConcurrencyUtil#" + this.threadCount.getAndIncrement());
			}
		};

		// Tasks rejected by a full pool are silently dropped.
		RejectedExecutionHandler rejectedExecutionHandler = new RejectedExecutionHandler() {
			public void rejectedExecution(Runnable r, ThreadPoolExecutor exec) {

			}
		};

		LinkedBlockingQueue<Runnable> workQueue = new LinkedBlockingQueue(5);
		// The core thread runs tasks first and extra tasks queue; only with all five slots full
		// does a second thread start, so at most 7 tasks are held at once and the 8th is rejected.
		executor = new ThreadPoolExecutor(1, 2, 30, TimeUnit.SECONDS, workQueue, tf, rejectedExecutionHandler);
		// Lets even the core thread exit after 30 idle seconds, so an idle pool holds no threads.
		executor.allowCoreThreadTimeOut(true);
	}
}
