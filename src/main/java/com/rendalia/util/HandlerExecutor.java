package com.rendalia.util;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A thread pool whose threads are named after it. Tasks queue up while the core threads are busy.
 */
public class HandlerExecutor {

	private final ThreadPoolExecutor mExecutor;

	public HandlerExecutor(final String name, int corePoolSize, int maximumPoolSize) {
		final AtomicInteger count = new AtomicInteger();
		mExecutor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, 60, TimeUnit.SECONDS,
				new LinkedBlockingQueue<Runnable>(), new ThreadFactory() {
					@Override
					public Thread newThread(Runnable r) {
						return new Thread(r, name + "-" + count.incrementAndGet());
					}
				});
	}

	public void submit(Runnable task) {
		mExecutor.submit(task);
	}
}
