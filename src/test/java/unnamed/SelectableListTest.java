/*
 * Builds a 60-high SelectableList of six 20-high rows with a ScrollPanel3 bar. Moving the
 * selection should scroll the list just far enough, and it should stop at the first and last rows
 * without wrapping.
 */
package unnamed;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelectableListTest {
	@Test
	public void listScrollsToTheSelectedRowAndStopsAtItsEnds() {
		new GameScreen2(false, 240, 320);
		// One 4 by 4 rect is shared by all five static bar pieces.
		ScrollPanel3.topCap = ScrollPanel3.headerPiece = ScrollPanel3.trackTile = ScrollPanel3.footerCap = ScrollPanel3.footerTile = new Rect2(0, 0, 4, 4);
		Window window = new Window();
		SelectableList list = new SelectableList();
		list.setBounds(0, 0, 100, 60);
		window.addChild(list);
		for (int i = 0; i < 6; i++) {
			BoardCell cell = new BoardCell("row" + i);
			cell.setBounds(0, 0, 0, 20);
			list.addChild(cell);
		}
		// Wired as the game's lists are: six rows of 20 in a list three rows high.
		ScrollPanel3 bar = new ScrollPanel3();
		bar.reset(0, 1, 5);
		bar.setBounds(60, 70, 16, 60);
		bar.scrollRange = 1;
		list.setVerticalScrollbar(bar);
		list.verticalStep = 20;
		bar.init(list, list.getHeight(), 6, 20);
		list.ensureInit();

		list.selectIndex(5);
		assertEquals(5, list.getChildren());
		assertSame(list.getChild(5), window.getPopup());
		// Rows span 0 to 120 and 60 of them are visible, so the furthest scroll is 120 - 60 = 60,
		// which brings row 5 to the bottom.
		assertEquals(60, list.getScrollY());
		list.selectNext();
		assertEquals(5, list.getChildren());
		assertEquals(60, list.getScrollY());

		// Five steps reach row 0, and the sixth finds the top and stays there.
		for (int i = 0; i < 6; i++) {
			list.selectPrevious();
		}
		assertEquals(0, list.getChildren());
		assertFalse(list.getChild(1).isFlagged());
		assertEquals(0, list.getScrollY());
		list.selectNext();
		assertEquals(1, list.getChildren());
		assertSame(list.getChild(1), list.getSelectedItem());
	}
}
