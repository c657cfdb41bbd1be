/*
 * Wraps a file URL as a Resource: it keeps the URL, a File for the path after the scheme, and four
 * stream fields that close releases.
 */
package org.briviro.plugin.gcf;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import unnamed.Resource;

public class AndroidFileConnection implements Resource {

    String url;
    DataInputStream dataInput;
    DataOutputStream dataOutput;
    OutputStream output;
    InputStream input;
    File file;

    public AndroidFileConnection(String name) {
        this.url = name;
        String fname = name.substring("file://".length());
        file = new File(fname);
    }

    @Override
    public final void close() throws IOException {
        // Each stream is closed and then set to null, so a second close skips it; the data
        // wrappers are closed before the raw streams.
        if (dataOutput != null) {
            dataOutput.close();
            dataOutput = null;
        }
        if (dataInput != null) {
            dataInput.close();
            dataInput = null;
        }
        if (output != null) {
            output.close();
            output = null;
        }
        if (input != null) {
            input.close();
            input = null;
        }
    }
}
