package unnamed;

/**
 * Thrown when a message is built or parsed without one of its required fields.
 */
public class MissingFieldException extends RuntimeException {
    public MissingFieldException(String message) {
        super(message);
    }
}
