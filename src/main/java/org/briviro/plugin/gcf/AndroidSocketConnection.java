/*
 * Opens a TCP socket to the host and port parsed from a URI string and hands out data streams over
 * it. Mode 2 refuses the input stream and mode 1 refuses the output stream. Each open call wraps
 * the socket's own stream in a new data stream. close shuts the socket and drops the reference.
 */
package org.briviro.plugin.gcf;

import android.util.Log;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;

import unnamed.StreamConnection;

public class AndroidSocketConnection implements StreamConnection {

    private int mode;
    private Socket socket;

    /**
     * Any exception from parsing the URI or connecting is printed and rethrown as an IOException,
     * so callers only need to handle IOException.
     */
    public AndroidSocketConnection(String name, int mode, byte socketType) throws IOException {
        System.out.println("name == " + name);
        this.mode = mode;
        try {
            URI url = new URI(name);
            System.out.println("name == " + url.getHost());
            System.out.println("url.getHost() == " + url.getHost());
            System.out.println("url.getPort() == " + url.getPort());
            if (socketType == 1) {
                socket = new Socket(url.getHost(), url.getPort());
            } else {
                socket = new Socket(url.getHost(), url.getPort());
            }
            Log.d("SocketConnection", "Connection " + url.toString() + " established.");
        } catch (java.lang.Exception e) {
            e.printStackTrace();
            throw new IOException("URISyntaxException");
        }
    }

    /**
     * Any mode other than 2, such as 1 or 3, allows reading.
     */
    @Override
    public final DataInputStream openInputStream() throws IOException {
        // mode 2 is write only
        if (mode == 2) {
            throw new IOException("Connection is write only.");
        } else {
            Log.d("SocketConnection", "Connection " + socket.getInetAddress().getHostAddress() + " openInputStream.");
            InputStream is = socket.getInputStream();
            return new DataInputStream(is);
        }
    }

    @Override
    public final void close() throws IOException {
        // The field is cleared even when it was already null, so a second close does nothing.
        if (socket != null) {
            socket.close();
            Log.d("SocketConnection", "Connection " + socket.getInetAddress().getHostAddress() + " close.");
        }
        socket = null;
        System.gc();
    }

    /**
     * Any mode other than 1, such as 2 or 3, allows writing.
     */
    @Override
    public final DataOutputStream openOutputStream() throws IOException {
        // mode 1 is read only
        if (mode == 1) {
            throw new IOException("Connection is read only.");
        } else {
            Log.d("SocketConnection", "Connection " + socket.getInetAddress().getHostAddress() + " openOutputStream.");
            OutputStream os = socket.getOutputStream();
            return new DataOutputStream(os);
        }
    }
}
