package app.stub;

/**
 * Its method never returns normally.
 */
public class PlaceholderStub {
    // Always throws a NullPointerException.
    public void abort() { throw null; }
}
