/*
 * Runnable wrapper that carries a Priority, NORMAL when none is given, and delegates run to the
 * wrapped task.
 */
package com.lanrenia.welfareh5sdk.thread;

public class PriorityRunnable implements Runnable{
	public final Priority priority;

	private final  Runnable runnable;
	/**
	 * Package-visible sequence value, 0 until assigned.
	 */
	long SEQ;


	public PriorityRunnable(Runnable runnable) {
		priority = Priority.NORMAL;
		// A null task is not rejected: the exception exists only to print its stack trace, and a
		// no-op runnable is stored so run never throws.
		if (runnable != null) {
			this.runnable = runnable;
		} else {
			try {
				throw new RunnableInitException("Runnable can't be null.");
			} catch (RunnableInitException e) {
				e.printStackTrace();
			}
			this.runnable = new Runnable() {
				@Override
				public void run() {
				}
			};
		}
	}

	public PriorityRunnable(final Priority priority, final Runnable runnable) {
		this.priority = priority == null ? Priority.NORMAL : priority;
		if (runnable != null) {
			this.runnable = runnable;
		} else {
			try {
				throw new RunnableInitException("Runnable can't be null.");
			} catch (RunnableInitException e) {
				e.printStackTrace();
			}
			this.runnable = new Runnable() {
				@Override
				public void run() {
				}
			};
		}
	}


	@Override
	public void run() {
		runnable.run();
	}

}
