package app.model;

/** Two strings: a video's quality label and its link. */
public class ValuePair {
    public final String first;
    public final String second;

    public ValuePair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
