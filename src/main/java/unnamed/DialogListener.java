/*
 * Callback interface whose single method is invoked when a dialog closes.
 */
package unnamed;

public interface DialogListener {

   void onClosed();
}
