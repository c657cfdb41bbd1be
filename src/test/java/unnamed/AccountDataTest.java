/*
 * Round-trips an AccountData through toBytes and fromBytes, including a non-ASCII password, and
 * checks that bytes cut one short read as null and that a null password yields no bytes.
 */
package unnamed;

import static org.junit.Assert.*;

import java.util.Arrays;
import org.junit.Test;

public class AccountDataTest {
	@Test
	public void savedAccountReadsBackAndBadDataIsRefused() {
		AccountData a = new AccountData();
		a.account = "hero";
		a.password = "秘密";
		a.rememberPassword = true;
		byte[] bytes = a.toBytes();
		AccountData b = AccountData.fromBytes(bytes);
		assertEquals("hero", b.account);
		assertEquals("秘密", b.password);
		assertTrue(b.rememberPassword);
		assertNull(AccountData.fromBytes(Arrays.copyOf(bytes, bytes.length - 1)));
		a.password = null;
		assertNull(a.toBytes());
	}
}
