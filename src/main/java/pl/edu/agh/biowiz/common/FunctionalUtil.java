/*
 * Calls a supplier repeatedly until one call completes without throwing, returning its value in an
 * Optional, and logs each failed attempt together with its exception.
 */
package pl.edu.agh.biowiz.common;

import java.util.Optional;
import java.util.function.Supplier;

import javaslang.control.Try;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class FunctionalUtil {

    private static final Logger LOG = LoggerFactory.getLogger(FunctionalUtil.class);

    private FunctionalUtil() {
    }

    /**
     * Makes at most tryCount attempts and stops at the first success. A count of zero or less
     * makes no call at all and goes straight to the error log and an empty result.
     */
    public static <R> Optional<R> tryUntilSuccess(final Supplier<R> supplier, final int tryCount) {
        for (int i = 0; i < tryCount; i++) {
            final Try<R> tryResult = Try.of(supplier::get);
            if (tryResult.isSuccess())
                return Optional.of(tryResult.get());
            LOG.warn(String.format("Call %d error:", i + 1), tryResult.getCause());
        }

        LOG.error(String.format("Failed to call supplier in %d times", tryCount));
        return Optional.empty();
    }

}
