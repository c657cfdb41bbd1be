/*
 * Checks generated message classes by building values, encoding them with toByteArray and reading
 * them back with parseFrom, from bytes or from a stream. A nested message travels as ByteString
 * bytes, and re-encoding a parsed message gives the same bytes. The second test writes raw fields
 * with CodedOutput. It shows that unknown field numbers are skipped, that a missing required field
 * raises MissingFieldException and that a cut-short body raises IOException.
 */
package unnamed;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import org.junit.Test;

public class MessageEncodingTest {
	@Test
	public void messageReadsBackWithScalarStringNestedAndRepeatedFields() throws IOException {
		ItemInfoBuilder item = ItemInfo.newBuilder();
		item.timestamp = 1234567890123L;
		item.flagB = true;
		item.nameText = "仙剑";
		item.flagF = true;
		PetDetailBuilder b = PetDetail2.newBuilder();
		b.petId = 9876543210L;
		b.hasPetId = true;
		b.phyAttack = -7;
		b.hasPhyAttack = true;
		// A negative entry checks that signed values survive in a repeated int field.
		b.aptitudes.addElement(new Integer(300));
		b.aptitudes.addElement(new Integer(-1));
		// The nested ItemInfo is stored as its own encoded bytes, then parsed again from the
		// ByteString.
		b.skills.addElement(ByteString.copyFrom(new ItemInfo(item).toByteArray()));
		b.skillDesc.addElement("火球术");
		b.skillUpgradeFlag.addElement(Boolean.TRUE);
		b.skillUpgradeFlag.addElement(Boolean.FALSE);
		PetDetail2 sent = new PetDetail2(b);
		byte[] bytes = sent.toByteArray();
		// The packet header carries the computed size as the body length.
		assertEquals(sent.computeSize(), bytes.length);

		PetDetail2 got = PetDetail2.parseFrom(bytes);
		assertEquals(9876543210L, got.getPetId());
		assertEquals(-7, got.getPhyAttack());
		assertEquals(Arrays.asList(new Integer(300), new Integer(-1)), got.getAptitudes());
		assertEquals(Arrays.asList("火球术"), got.getSkillDesc());
		assertEquals(Arrays.asList(Boolean.TRUE, Boolean.FALSE), got.getSkillUpgradeFlag());
		ItemInfo nested = ItemInfo.parseFrom(((ByteString) got.getSkills().elementAt(0)).toByteArray());
		assertEquals(1234567890123L, nested.getId());
		assertEquals("仙剑", nested.getName());
		assertArrayEquals(bytes, got.toByteArray());

		ChatMessageBuilder c = ChatMessage2.newBuilder();
		c.channel = 2;
		c.hasChannel = true;
		c.itemIdList.addElement(new Long(-3L));
		// 1L << 40 exceeds the int range, so the repeated long field must keep all 64 bits.
		c.itemIdList.addElement(new Long(1L << 40));
		ChatMessage2 chat = new ChatMessage2(c);
		bytes = chat.toByteArray();
		assertEquals(chat.computeSize(), bytes.length);
		assertEquals(c.itemIdList, ChatMessage2.parseFrom(bytes).getItemIdList());

		// Map files are read from a stream.
		MapImageDataBuilder m = new MapImageDataBuilder();
		m.imageName = "town";
		m.hasImageName = true;
		m.x.addElement(new Integer(12));
		bytes = new MapImageData(m).toByteArray();
		MapImageData map = MapImageData.parseFrom(new ByteArrayInputStream(bytes));
		assertEquals("town", map.getImageName());
		assertEquals(m.x, map.getX());
	}

	@Test
	public void parserSkipsUnknownFieldsAndRefusesMissingOrTruncatedBodies() throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		CodedOutput out = new CodedOutput(body);
		// Field numbers 20 and 21 sit between the known fields 1 and 2, and the parse skips them.
		out.writeLong(1, 42L);
		out.writeString(20, "later field");
		out.writeInt(21, -5);
		out.writeInt(2, 8);
		PetDetail2 got = PetDetail2.parseFrom(body.toByteArray());
		assertEquals(42L, got.getPetId());
		assertEquals(8, got.getPhyAttack());

		// reset() empties the stream that out still writes into, so the next body holds only field
		// 2 and lacks petID.
		body.reset();
		out.writeInt(2, 8);
		try {
			PetDetail2.parseFrom(body.toByteArray());
			fail();
		} catch (MissingFieldException e) {
			assertTrue(e.getMessage().indexOf("petID:false") > 0);
		}

		body.reset();
		out.writeLong(1, 42L);
		out.writeString(8, "cut short");
		// Dropping the last byte cuts the string field short.
		byte[] truncated = Arrays.copyOf(body.toByteArray(), body.size() - 1);
		try {
			PetDetail2.parseFrom(truncated);
			fail();
		} catch (IOException expected) {
		}
	}
}
