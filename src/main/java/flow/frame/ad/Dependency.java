package flow.frame.ad;

/**
 * Something an ad request depends on.
 */
public interface Dependency {
}
