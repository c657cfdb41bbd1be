package org.briviro.util;

import unnamed.RecordListener;

/**
 * A record listener that the runtime itself registers; stores do not send it the plain events.
 */
public interface ExtendedRecordListener extends RecordListener {
}
