/*
 * Collects parsed status fields and their presence flags.
 */
package unnamed;

public final class ResultStatusBuilder {
    boolean isSuccess;
    boolean hasIsSuccess = false;
    int descPosition;
    boolean hasDescPosition = false;
    ResultStatusBuilder() {
    }

}
