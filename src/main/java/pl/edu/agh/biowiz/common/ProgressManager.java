/*
 * Base for progress reporting. setProblemSize stores the fraction that one unit of work
 * represents, the hooks do nothing until a subclass overrides them, and cancellation is a flag
 * that is safe across threads.
 */
package pl.edu.agh.biowiz.common;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class ProgressManager {

    protected double step;

    private final AtomicBoolean cancelled = new AtomicBoolean(false);

    public void setProblemSize(final double problemSize) {
        // Double division: a problem size of 4 gives a step of 0.25, and 0 gives Infinity instead
        // of an exception.
        step = 1 / problemSize;
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    public void partialStep(double stepFactor) {}

    public void finish() {}

    public void cancel() {
        cancelled.set(true);
    }
}
