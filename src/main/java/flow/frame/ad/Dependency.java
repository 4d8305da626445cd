package flow.frame.ad;

/**
 * Something an ad request depends on, such as an ad unit an ad task needs.
 */
public interface Dependency {
}
