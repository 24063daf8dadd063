package pl.edu.agh.biowiz.model.attribute;

/**
 * A range given as two free-text bounds, for example an age of "20" to "30".
 */
public class ValueRange {
    private final String from;
    private final String to;

    public ValueRange(String from, String to) {
        // Bounds are kept as given, with no null, order or number check.
        this.from = from;
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }
}
