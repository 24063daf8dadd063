/*
 * Holds the outcome of building a face descriptor: either the descriptor or a failure reason. The
 * public constructors set exactly one of the two, so callers check which Optional is present.
 */
package pl.edu.agh.biowiz.model.profile;

import java.util.Optional;

public class CreateDescriptorResult<D extends FaceDescriptor> {

    private final Optional<D> descriptor;
    private final Optional<FailureReason> failureReason;

    /**
     * A null descriptor throws NullPointerException in Optional.of.
     */
    public CreateDescriptorResult(D descriptor) {
        this(Optional.of(descriptor), Optional.empty());
    }

    /**
     * A null reason likewise throws, so a failure result always carries a reason.
     */
    public CreateDescriptorResult(FailureReason failureReason) {
        this(Optional.empty(), Optional.of(failureReason));
    }

    private CreateDescriptorResult(Optional<D> descriptor, Optional<FailureReason> failureReason) {
        this.descriptor = descriptor;
        this.failureReason = failureReason;
    }

    public Optional<D> getDescriptor() {
        return descriptor;
    }

    public Optional<FailureReason> getFailureReason() {
        return failureReason;
    }

    public enum FailureReason {
        OBJECT_NOT_FOUND,
        BAD_SHARPNESS,
        BAD_DYNAMIC_RANGE,
        BAD_EXPOSURE,
        OTHER
    }
}
