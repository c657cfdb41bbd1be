package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.briviro.plugin.gcf.AndroidSocketConnection;

/**
 * The one socket to the game server. LoginFlow sets serverUrl and urlSelected; the next onFrame
 * opens the socket on a thread of its own, which then reads each framed packet (see
 * PacketHeader) into packetQueue for the game loop. Open, close and failure are reported from
 * onFrame, so the listeners run on the game thread.
 */
public final class Connection implements Runnable {
    public static Connection instance;
    public String serverUrl;
    public int serverIndex;
    public EventCallback dispatcher;
    public ConnectionListener2 listener;
    public ConnectionListener connectionManager;
    public PacketQueue packetQueue;
    public boolean initialized;
    public boolean needsReset;
    public boolean urlSelected;

    private StreamConnection socket;
    private DataOutputStream output;
    private boolean connecting;
    private boolean openPending;
    private boolean closePending;
    /**
     * The result waiting for connectionManager, or -1.
     */
    private int pendingResult = -1;

    /**
     * Does nothing else: PacketDispatcher4 and ConnectionManager create the instance from their
     * own getInstance.
     */
    public Connection() {
    }

    /**
     * Called by the game loop every frame. Starts the connect once a url is selected, then
     * reports what the socket thread has seen since the last frame.
     */
    public final void onFrame(long elapsed) {
        boolean open;
        boolean close;
        int result;
        synchronized (this) {
            if (urlSelected && !initialized && !connecting) {
                connecting = true;
                new Thread(this).start();
            }
            open = openPending;
            close = closePending;
            result = pendingResult;
            openPending = false;
            closePending = false;
            pendingResult = -1;
        }
        if (open && listener != null) {
            listener.onOpen();
        }
        if (close && listener != null) {
            listener.onClose();
        }
        if (result >= 0 && connectionManager != null) {
            connectionManager.onConnectResult(result);
        }
    }

    /**
     * Connects to serverUrl, then reads packets until the socket fails or is reset.
     */
    @Override
    public final void run() {
        StreamConnection conn = null;
        DataInputStream input;
        PacketQueue queue = new PacketQueue();
        try {
            conn = new AndroidSocketConnection(serverUrl, 3, (byte) 0);
            input = conn.openInputStream();
            DataOutputStream out = conn.openOutputStream();
            synchronized (this) {
                socket = conn;
                output = out;
                packetQueue = queue;
                initialized = true;
                connecting = false;
                openPending = true;
            }
        } catch (IOException e) {
            close(conn);
            synchronized (this) {
                // urlSelected is cleared so that only a new prepareServer connects again.
                urlSelected = false;
                connecting = false;
                pendingResult = 0;
            }
            return;
        }
        try {
            while (true) {
                queue.packets.addElement(read(input));
            }
        } catch (Exception e) {
            lost(conn);
        }
    }

    /**
     * Writes the packet. Without an open socket the packet is dropped; a failed write counts as a
     * lost connection.
     */
    public final void send(Packet packet) {
        StreamConnection conn;
        DataOutputStream out;
        synchronized (this) {
            conn = socket;
            out = output;
        }
        if (out == null) {
            return;
        }
        try {
            synchronized (out) {
                write(out, packet);
            }
        } catch (IOException e) {
            lost(conn);
        }
    }

    /**
     * Closes the socket on purpose: no listener is told, and unread packets are dropped.
     */
    public final void reset() {
        StreamConnection conn;
        synchronized (this) {
            conn = socket;
            socket = null;
            output = null;
            packetQueue = null;
            initialized = false;
            urlSelected = false;
            openPending = false;
            closePending = false;
            pendingResult = -1;
        }
        close(conn);
    }

    private void lost(StreamConnection conn) {
        synchronized (this) {
            // After a reset the socket is no longer this one, and the loss is not reported.
            if (socket != conn) {
                return;
            }
            socket = null;
            output = null;
            initialized = false;
            urlSelected = false;
            closePending = true;
            pendingResult = 1;
        }
        close(conn);
    }

    /**
     * One framed packet: the header as PacketHeader lays it out, then the body.
     */
    static void write(DataOutputStream out, Packet packet) throws IOException {
        PacketHeader header = packet.header;
        out.writeShort(header.version);
        out.writeShort(header.type);
        out.writeInt(header.target);
        out.writeShort(header.result);
        out.writeShort(header.errorCode);
        out.writeInt(header.length);
        if (packet.body != null) {
            out.write(packet.body);
        }
        out.flush();
    }

    static Packet read(DataInputStream in) throws IOException {
        PacketHeader header = new PacketHeader();
        header.version = in.readShort();
        header.type = in.readShort();
        header.target = in.readInt();
        header.result = in.readShort();
        header.errorCode = in.readShort();
        header.length = in.readInt();
        Packet packet = new Packet();
        packet.header = header;
        packet.body = new byte[header.length];
        in.readFully(packet.body);
        return packet;
    }

    private static void close(StreamConnection conn) {
        if (conn != null) {
            try {
                conn.close();
            } catch (IOException e) {
            }
        }
    }
}
