/*
 * Checks that a failing action doesn't stop later requests, and that three requests inside the 500
 * ms delay run only the last one. The first sleep of 1000 ms lets the failing action run and be
 * logged. Just after the burst nothing has run, and a second later only "third" has.
 */
package pl.edu.agh.biowiz.common;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.jupiter.api.Test;

class DelayedActionExecutorTest {

    @Test
    void burstRunsOnlyTheLastActionAfterAFailingOne() throws InterruptedException {
        DelayedActionExecutor executor = new DelayedActionExecutor();
        List<String> ran = new CopyOnWriteArrayList<>();

        executor.requestAction(() -> {
            throw new IllegalStateException("failing store");
        });
        Thread.sleep(1000);
        executor.requestAction(() -> ran.add("first"));
        executor.requestAction(() -> ran.add("second"));
        executor.requestAction(() -> ran.add("third"));
        assertEquals(List.of(), ran);

        Thread.sleep(1000);
        assertEquals(List.of("third"), ran);
    }
}
