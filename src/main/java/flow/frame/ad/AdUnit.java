package flow.frame.ad;

/**
 * An ad unit an ad task depends on.
 */
public interface AdUnit extends Dependency {
}
