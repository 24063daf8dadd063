/*
 * Persisted pair of free-text bounds compared through Objects.equals. This means null bounds are
 * allowed, and two ranges with both ends null are equal. SubjectDo's comparison of age and height
 * uses this equals.
 */
package pl.edu.agh.biowiz.repo.dos;

import java.util.Objects;

/**
 * Persisted range with free-text bounds.
 */
public class ValueRangeDo {

    private String from;
    private String to;

    private ValueRangeDo() {
        // for object mapping
    }

    public ValueRangeDo(String from, String to) {
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ValueRangeDo that = (ValueRangeDo) o;
        return Objects.equals(from, that.from) &&
                Objects.equals(to, that.to);
    }

    @Override
    public int hashCode() {
        return Objects.hash(from, to);
    }
}
