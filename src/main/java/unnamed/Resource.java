package unnamed;

/**
 * Marker interface that adds nothing beyond Closer's single close method.
 */
public interface Resource extends Closer
{

}
