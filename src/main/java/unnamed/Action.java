package unnamed;

/**
 * Click action run by a widget on FIRE or a tap.
 */
public interface Action {
    void apply(Widget source);
}
