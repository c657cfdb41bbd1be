/*
 * Tests a Connection against a loopback ServerSocket. The connection is driven by calling onFrame
 * by hand, and each listener callback is recorded as a space-separated word in events, so a test
 * can compare the whole sequence of callbacks. Each test first goes through connect(), which
 * selects the URL, runs one frame, accepts the dial on the server side and frames until the
 * expected events appear. The tests check the byte layout of a sent packet, the rebuilding of a
 * packet that arrives in two pieces, and which failures reach the listeners.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConnectionTest {
	private ServerSocket server;
	private Connection connection;
	private final StringBuffer events = new StringBuffer();

	@Before
	public void openServer() throws Exception {
		// Port 0 lets the system pick a free port, with a backlog of one, bound to loopback only.
		server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		connection = new Connection();
		connection.listener = new ConnectionListener2() {
			public void onOpen() { events.append("open "); }
			public void onClose() { events.append("close "); }
		};
		connection.connectionManager = new ConnectionListener() {
			public void onConnectResult(int result) { events.append("result" + result + " "); }
		};
		connection.serverUrl = "socket://127.0.0.1:" + server.getLocalPort();
	}

	@After
	public void closeServer() throws Exception {
		connection.reset();
		server.close();
	}

	/**
	 * Waits up to 500 frames of 10 ms (about 5 s), then asserts, so a failure shows the events
	 * actually seen.
	 */
	private void frameUntil(String expected) throws Exception {
		for (int i = 0; i < 500 && !events.toString().equals(expected); i++) {
			connection.onFrame(10);
			Thread.sleep(10);
		}
		assertEquals(expected, events.toString());
	}

	private Socket connect(String expected) throws Exception {
		connection.urlSelected = true;
		connection.onFrame(10);
		Socket client = server.accept();
		frameUntil(expected);
		assertTrue(connection.initialized);
		return client;
	}

	@Test
	public void sentPacketReachesServerAsHeaderAndBody() throws Exception {
		// The header is 16 bytes: version and type as shorts, target as an int (70000 does not fit
		// in a short), result as a short, a zero short, then the body length as an int, followed
		// by the body.
		Socket client = connect("open ");
		Packet packet = new Packet();
		packet.header = new PacketHeader();
		packet.header.version = 6;
		packet.header.type = 12290;
		packet.header.target = 70000;
		packet.header.result = -3;
		packet.header.length = 3;
		packet.body = new byte[] {1, 2, 3};
		connection.send(packet);
		DataInputStream in = new DataInputStream(client.getInputStream());
		assertEquals(6, in.readShort());
		assertEquals(12290, in.readShort());
		assertEquals(70000, in.readInt());
		assertEquals(-3, in.readShort());
		assertEquals(0, in.readShort());
		assertEquals(3, in.readInt());
		byte[] body = new byte[3];
		in.readFully(body);
		assertArrayEquals(new byte[] {1, 2, 3}, body);
		client.close();
	}

	@Test
	public void framedPacketFromServerReachesQueueWhole() throws Exception {
		Socket client = connect("open ");
		DataOutputStream out = new DataOutputStream(client.getOutputStream());
		out.writeShort(6);
		out.writeShort(8195);
		out.writeInt(42);
		out.flush();
		// The first 8 header bytes arrive alone. After the pause come the other 8 and the two-byte
		// body, so exactly one packet must be queued, and only once the frame is whole.
		Thread.sleep(50);
		out.writeShort(1);
		out.writeShort(7);
		out.writeInt(2);
		out.write(new byte[] {9, 8});
		out.flush();
		for (int i = 0; i < 500 && connection.packetQueue.packets.size() == 0; i++) {
			Thread.sleep(10);
		}
		assertEquals(1, connection.packetQueue.packets.size());
		Packet packet = (Packet) connection.packetQueue.packets.elementAt(0);
		assertEquals(8195, packet.getHeader().getMsgId());
		assertEquals(42, packet.getHeader().getSessionId());
		assertEquals(1, packet.getHeader().getSubType());
		assertEquals(7, packet.getHeader().errorCode);
		assertArrayEquals(new byte[] {9, 8}, packet.getPayload());
		client.close();
	}

	@Test
	public void failuresReachTheListenersButResetDoesNot() throws Exception {
		Socket client = connect("open ");
		client.close();
		// The server-side close reaches the listener as close and then result 1, and leaves the
		// connection uninitialized.
		frameUntil("open close result1 ");
		assertFalse(connection.initialized);

		client = connect("open close result1 open ");
		connection.reset();
		client.close();
		// About 200 ms of frames gives any late event time to appear, showing that a close after
		// reset() reports nothing.
		for (int i = 0; i < 20; i++) {
			connection.onFrame(10);
			Thread.sleep(10);
		}
		assertEquals("open close result1 open ", events.toString());

		server.close();
		connection.urlSelected = true;
		// With the server socket closed, the dial fails: only result 0 is reported, and
		// urlSelected is cleared.
		frameUntil("open close result1 open result0 ");
		assertFalse(connection.urlSelected);
	}
}
