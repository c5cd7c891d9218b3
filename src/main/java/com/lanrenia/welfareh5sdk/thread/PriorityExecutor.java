/*
 * Thread pool whose queue orders waiting tasks by priority, then by a global submission number.
 * execute wraps plain Runnables and stamps each task with the next value of a shared counter. The
 * constructor flag decides whether ties run first-in-first-out or last-in-first-out.
 */
package com.lanrenia.welfareh5sdk.thread;

import java.util.Comparator;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * 按优先级执行任务的线程池：优先级高的先执行，同优先级按提交顺序（fifo 为 false 时后提交的先执行）
 */
public class PriorityExecutor extends ThreadPoolExecutor {
    private static final int CORE_POOL_SIZE = 5;
    private static final int MAXIMUM_POOL_SIZE = 256;
    private static final int KEEP_ALIVE = 1;
    private static final AtomicLong SEQ_SEED = new AtomicLong(0);

    private static final ThreadFactory sThreadFactory = new ThreadFactory() {
        private final AtomicInteger mCount = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            return new Thread(runnable, "PriorityExecutor #" + mCount.getAndIncrement());
        }
    };

    /**
     * 先比优先级，同优先级按提交序号：fifo 时小的在前，否则大的在前
     */
    private static Comparator<Runnable> order(boolean fifo) {
        return (lhs, rhs) -> {
            // Tasks that are not both PriorityRunnable compare as equal; execute wraps every task,
            // so this path is not reached.
            if (lhs instanceof PriorityRunnable && rhs instanceof PriorityRunnable) {
                PriorityRunnable lpr = (PriorityRunnable) lhs;
                PriorityRunnable rpr = (PriorityRunnable) rhs;
                int result = lpr.priority.ordinal() - rpr.priority.ordinal();
                // With fifo, SEQ 3 sorts before SEQ 7; without fifo, 7 runs first.
                return result != 0 ? result : fifo ? Long.compare(lpr.SEQ, rpr.SEQ) : Long.compare(rpr.SEQ, lpr.SEQ);
            }
            return 0;
        };
    }

    public PriorityExecutor(boolean fifo) {
        // The PriorityBlockingQueue grows without bound, so offers never fail and the pool never
        // adds threads past the five core ones. Ordering only matters for tasks that wait while
        // those five are busy.
        super(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>(MAXIMUM_POOL_SIZE, order(fifo)), sThreadFactory);
    }

    @Override
    public void execute(Runnable runnable) {
        PriorityRunnable priorityRunnable = runnable instanceof PriorityRunnable
                ? (PriorityRunnable) runnable : new PriorityRunnable(runnable);
        // Stamped at every submission, including for tasks that were already PriorityRunnable,
        // replacing any earlier number.
        priorityRunnable.SEQ = SEQ_SEED.getAndIncrement();
        super.execute(priorityRunnable);
    }
}
