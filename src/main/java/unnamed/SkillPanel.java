/*
 * Runs a two-level skill screen on the overlay canvas: state 101 registers this panel for overlay
 * input and builds a scrolling list of skills, and 102 is the list-browsing state. State 3 is a
 * detail view that shows a clone of the chosen skill above its requirement entries. handleInput
 * moves between these states and refreshes two shared text cells, the hint line and the
 * description box, through showHint and showDescription. Taps on the two soft-key panels are
 * turned into raw key codes 2048 and 4096, which are then handled like key presses.
 */
package unnamed;

import java.util.Vector;

public final class SkillPanel extends AbstractState
  implements InputHandler2
{

    private SelectableList skillList;
    private SelectableList requirementList;
    /**
     * Position in skillList of the focused skill, kept across teardown so a rebuilt list reopens
     * on it. Held as a byte, so it is exact only for positions 0 to 127.
     */
    private byte selectedIndex;
    private byte savedIndex;
    /**
     * Both text cells are created lazily by showDescription and showHint and then reused until a
     * teardown or a return to the list sets them to null.
     */
    private TextCell descriptionText;
    private TextCell hintLabel;
    private SkillSlot[] skills;
    private SkillEntry[] requirements;
    private SkillSlot selectedSkill;
    /**
     * Copy of selectedSkill shown at the top of the detail view, so the slot in skillList is not
     * moved out of that list.
     */
    private SkillSlot pendingSkill;
    public static final String descriptionLabels[] = {
        "技能描述", ""
    };

    /**
     * Starting at 101 makes the first onEnter build the panel.
     */
    public SkillPanel()
    {
        currentState = 101;
    }

    @Override
    public final void onTick()
    {
        // Teardown drops the lists and the background image and returns to 101, so the next
        // onEnter builds everything again. selectedIndex is kept.
        skillList = null;
        requirementList = null;
        descriptionText = null;
        hintLabel = null;
        // Releases the same image key that addBackground loads, so the next build reloads it.
        ImageCache
          .releaseImage("zi17");
        if(GameData.instance == null)
            GameData.instance = new GameData();
        GameData.instance.renderer
          .clearEventWeights();
        currentState = 101;
    }

    @Override
    public final void onExit()
    {
    }

    /**
     * Adds a filled backdrop at (10,46), 220x138, and two column headers on row 28. The second
     * header starts at 188 minus the width of one character, so its last character ends near x
     * 188.
     */
    private static void addHeaderLabels() {
        Widget panel = new Widget();
        panel.setBounds(10, 46,
          220, 138);
        panel.setBackgroundColor(6832695);
        GameUi
          .getInstance()
          .addToOverlay(panel);
        Label l = new Label(
          "心法", 20);
        l.textVisible = true;
        l.setForegroundColor(0xfdbd58);
        l.setBounds(55, 28,
          GameScreen2.font
            .stringWidth("心法") + 15,
          GameScreen2.fontHeight);
        GameUi
          .getInstance()
          .addToOverlay(l);
        
        l = new Label("等级", 20);
        l.textVisible = true;
        l.setForegroundColor(0xfdbd58);
        l.setBounds(188 - GameScreen2.font.stringWidth("级"),
          28,
          GameScreen2.font.stringWidth("等级") + 5,
          GameScreen2.fontHeight);
        GameUi.getInstance().addToOverlay(l);
    }

    /**
     * Clears the overlay, then rebuilds background, headers and the skill list. It needs a
     * non-empty skill array and selectedIndex inside it, because it flags and reads
     * skills[selectedIndex] with no bounds check.
     */
    private void buildPanel()
    {
        GameUi
          .getInstance()
          .getOverlayCanvas()
          .removeAllChildren();
        addBackground();
        addHeaderLabels();
        // Rows are at least 25 pixels high and grow with the font: a font height of 18 gives 25,
        // and 30 gives 30.
        int slotHeight;
        if(GameScreen2.font.getHeight() > 25)
            slotHeight = GameScreen2.font.getHeight();
        else
            slotHeight = 25;
        if(GameData.instance == null)
            GameData.instance = new GameData();
        skills = GameData.instance.renderer
          .getItems();
        skillList = new SelectableList();
        skillList.removeAllChildren();
        int y = GameScreen2.fontHeight + 26;
        for(int i = 0; i < skills.length; i++)
        {
            // The renderer's slots are reused, so stale highlight, flag and parent from an earlier
            // build are reset before each slot is re-added.
            SkillSlot slot = skills[i];
            if(slot.height != slotHeight) {
                slot.setBounds(slot.x, slot.y, slot.width, slotHeight);
            }
            skills[i].setHighlighted(false);
            skills[i].detachParent(null);
            skills[i].setFlagged(false);
            skills[i].tag = 105;
            skillList.addChild(skills[i]);
        }

        // Five rows are visible; at 25 pixels each the list is 125 high, while the scrollbar track
        // is 4*25+6 = 106.
        skillList.setBounds(6, y, GameScreen2.screenWidth - 12, slotHeight * 5);
        ScrollPanel3 scroll = new ScrollPanel3();
        scroll.reset(0, 1, skills.length - 1);
        scroll.setBounds(60, 70, 16, slotHeight * 4 + 6);
        scroll.scrollRange = 1;
        skillList.setVerticalScrollbar(scroll);
        skillList.verticalStep = slotHeight;
        scroll.init(skillList,
          skillList.getHeight(), skills.length, slotHeight);
        GameUi.getInstance()
          .addToOverlay(skillList);
        GameUi.getInstance()
          .getOverlayCanvas()
          .setPopup(skillList);
        skills[selectedIndex].setFlagged(true);
        skillList.setSelected(skills[selectedIndex]);
        skillList.selectIndex(selectedIndex);
        // getChildren returns an int that is used here as the focused position. The hint and
        // description then follow whichever slot the list reports as focused.
        int focusIndex = skillList.getChildren();
        SkillSlot focused = (SkillSlot) skillList.getChild(focusIndex);
        showHint(focused.getText());
        showDescription(focused.tooltip);
    }

    /**
     * The hint sits 15 pixels below the bottom of skillList, even in state 3, and is sized to its
     * text width plus 5. Only a newly created label is added to the overlay and marked dirty. An
     * existing one is only re-texted and resized, so it must still be attached.
     */
    private void showHint(String hint)
    {
        int hintY = skillList.y + skillList.getHeight() + 15;
        if(hintLabel == null)
        {
            hintLabel = new TextCell(hint, 20);
            hintLabel.setForegroundColor(0xffc229);
            hintLabel.setWidth(GameScreen2.screenWidth);
            hintLabel.setBounds(15, hintY, GameScreen2.font.stringWidth(hintLabel.getText()) + 5, GameScreen2.fontHeight);
            GameUi.getInstance().addToOverlay(hintLabel);
            GameScreen2.addDirtyRect(hintLabel.x, hintLabel.y, hintLabel.width, hintLabel.getHeight());
        } else {
            hintLabel.setText(hint);
            hintLabel.setWidth(GameScreen2.screenWidth);
            hintLabel.setBounds(15, hintY, GameScreen2.font.stringWidth(hintLabel.getText()) + 5, GameScreen2.fontHeight);
        }
    }

    /**
     * Only the left half of the image is used (width >> 1), for example 240 of a 480-pixel-wide
     * image, before the back panel and the two soft-key panels are added.
     */
    private static void addBackground()
    {
        ImageSource img = ImageCache.getImage(null, "zi17");
        ActionPanel bg = GameUi2.getOrCreatePanel(img, 0, 0, img.getWidth() >> 1, img.getHeight());
        GameUi.getInstance().getOverlayCanvas().addChild(bg);
        GameUi.getInstance().addToOverlay(GameUi2.getUiBackPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createMainPanel());
        GameUi.getInstance().addToOverlay(GameUi2.createAltPanel());
    }

    /**
     * The box is laid out at x 15, y 212, with width screenWidth - 30. Its height is three text
     * lines, clipped so it ends at screenHeight - 32. With screenHeight 320 and fontHeight 20, the
     * bottom limit is 288 and 212 + 60 = 272 fits, so the height is 60. With fontHeight 30, 212 +
     * 90 = 302 overflows, so the height becomes 288 - 212 = 76.
     */
    private void showDescription(String text)
    {
        if(descriptionText == null)
        {
            descriptionText = new TextCell(text, 20, true, (byte) 0);
            descriptionText.setBackgroundColor(0x095366);
            descriptionText.setForegroundColor(0xffffff);
            descriptionText.setWidth(GameScreen2.screenWidth - 48);
            if (descriptionText.width != GameScreen2.screenWidth - 30) descriptionText.setBounds(descriptionText.x, descriptionText.y, GameScreen2.screenWidth - 30, descriptionText.height);
            descriptionText.setX(15);
            descriptionText.setY(212);
            if(descriptionText.colorIndex > 0)
            {
                descriptionText.animOffset = 0;
                descriptionText.slideX = descriptionText.width / 2;
            }
            descriptionText.slideStep = 1;
        } else {
            descriptionText.setText("");
            descriptionText.setText(text);
            descriptionText.setWidth(GameScreen2.screenWidth - 48);
            if (descriptionText.width != GameScreen2.screenWidth - 30) descriptionText.setBounds(descriptionText.x, descriptionText.y, GameScreen2.screenWidth - 30, descriptionText.height);
        }
        descriptionText.slideLimit = 0;
        int maxBottom = GameScreen2.screenHeight - 32;
        if(descriptionText.y + GameScreen2.fontHeight * 3 > maxBottom) { if (descriptionText.height != maxBottom - descriptionText.y) {
            descriptionText.setBounds(descriptionText.x, descriptionText.y, descriptionText.width, maxBottom - descriptionText.y); }} else { if (descriptionText.height != GameScreen2.fontHeight * 3) { descriptionText.setBounds(descriptionText.x, descriptionText.y, descriptionText.width, GameScreen2.fontHeight * 3); }}
        // A box that has been detached, or one that was just created, is put back on the overlay
        // here.
        if(descriptionText.getParent() == null)
            GameUi.getInstance().addToOverlay(descriptionText);
    }

    @Override
    public final void onEnter()
    {
        switch (currentState) {
        default:
            break;

        // Handlers are added with no duplicate check, so re-entering 101 without the removal done
        // on exit in state 102 would register this panel twice.
        case 101:
            GameUi.getInstance().getOverlayCanvas().setEnabled(true);
            Widget overlay = GameUi.getInstance().getOverlayCanvas();
            if (overlay.eventHandlers == null) {
                overlay.eventHandlers = new Vector<>();
            }
            overlay.eventHandlers.addElement(this);
            buildPanel();
            setState((byte) 102, true);
            break;


        // Needs selectedSkill, chosen in state 102, and descriptionText, made by buildPanel, to be
        // set before this state is entered.
        case 3:
            GameUi.getInstance().getOverlayCanvas().removeAllChildren();
            addBackground();
            addHeaderLabels();
            pendingSkill = selectedSkill.clone();
            pendingSkill.active = true;
            pendingSkill.setBounds(10, 51, 195, 25);
            pendingSkill.setFlagged(true);
            pendingSkill.detachParent(null);
            GameUi.getInstance().addToOverlay(pendingSkill);
            // After the overlay was cleared, the old description cell is detached so that
            // showDescription re-adds it to the fresh overlay.
            descriptionText.detachParent(null);
            showDescription(pendingSkill.tooltip);
            SkillSlot skill = selectedSkill;
            int reqHeight;
            if(GameScreen2.font.getHeight() > 25) {
                reqHeight = GameScreen2.font.getHeight();
            } else {
                reqHeight = 25;
            }
            if(GameData.instance == null) {
                GameData.instance = new GameData();
            }
            // When the entries are null, no list is added and requirementList is cleared.
            requirements = GameData.instance.renderer
              .findEventsByType(skill.skillLevel);
            if(requirements != null)
            {
                requirementList = new SelectableList();
                for(int i = 0; i < requirements.length; i++)
                {
                    Widget req = requirements[i];
                    if(req.height != reqHeight) {
                        req.setBounds(req.x, req.y, req.width, reqHeight);
                    }
                    requirements[i].detachParent(null);
                    requirements[i].setFlagged(false);
                    requirementList.addChild(requirements[i]);
                }

                // The list is sized for four rows and placed just below the cloned skill at y 51.
                requirementList.setBounds(20, 76, GameScreen2.screenWidth - 12, reqHeight * 4);
                GameUi.getInstance().addToOverlay(requirementList);
            } else {
                requirementList = null;
            }
            GameUi
              .getInstance()
              .getOverlayCanvas()
              .setPopup(pendingSkill);
            showHint(pendingSkill.getText());
            // showHint only updates an existing label, so the label is detached and re-added to
            // attach it to the cleared overlay.
            hintLabel.detachParent(null);
            GameUi.getInstance().addToOverlay(hintLabel);
            break;
        }
    }

    @Override
    public final void handleInput(Widget widget, KeyEvent2 event)
    {
        // While a menu is showing, every event is swallowed and nothing else runs.
        if(GameUi.menuShowing)
        {
            event.consume();
            return;
        }
        // taps on the soft-key panels are turned into key events
        if(GameUi2.mainPanel != null && event.hitsType10(GameUi2.mainPanel))
            KeyEvent2.enqueueRaw((byte) 0, 2048);
        else
        if(GameUi2.altPanel != null && event.hitsType10(GameUi2.altPanel))
            KeyEvent2.enqueueRaw((byte) 0, 4096);
        else
        switch(currentState)
        {
        case 3:
            // The local selectedIndex here hides the field, so tapping a requirement never changes
            // the remembered skill position.
            if(requirementList != null && event.hitsType10(requirementList))
            {
                int selectedIndex = requirementList.getChildren();
                if(selectedIndex != -1)
                {
                    SkillEntry entry = (SkillEntry) requirementList.getChild(selectedIndex);
                    showDescription(entry.name4);
                    StringBuffer hint = new StringBuffer();
                    hint.append(entry.getText());
                    // When the skill is not learned (level 0), the required level is appended in red.
                    if(entry.level == 0) {
                        hint.append(RichTextLayout.colorTag(0xff0000, (new StringBuilder()).append("(需心法").append(entry.rangeType).append("级)").toString()));
                    }
                    showHint(hint.toString());
                    event.consume();
                }
            } else
            if(event.hasKeyMask(64))
            {
                // When focus is on the cloned skill, moving down passes focus to the first
                // requirement list only if it has entries. Otherwise nothing changes.
                if(((Window)widget).getPopup() == pendingSkill) {
                    if(requirementList != null && requirementList.childCount() > 0) {
                        pendingSkill.setFlagged(false);
                        GameUi.getInstance().getOverlayCanvas().setPopup(requirementList);
                        requirementList.selectIndex(savedIndex);
                        int index = requirementList.getChildren();
                        SkillEntry entry = (SkillEntry) requirementList.getChild(index);
                        showDescription(entry.name4);
                        StringBuffer hint = new StringBuffer();
                        hint.append(entry.getText());
                        if(entry.level == 0) {
                            hint.append(RichTextLayout.colorTag(0xff0000, (new StringBuilder()).append("(所需心法等级").append(entry.rangeType).append(")").toString()));
                        }
                        showHint(hint.toString());
                    }
                } else {
                    // Focus is already in the requirement list here, which is only true when
                    // requirementList was built, so this branch relies on it being non-null.
                    pendingSkill.setFlagged(false);
                    requirementList.selectNext();
                    int index = requirementList.getChildren();
                    SkillEntry entry = (SkillEntry) requirementList.getChild(index);
                    showDescription(entry.name4);
                    StringBuffer hint = new StringBuffer();
                    hint.append(entry.getText());
                    if(entry.level == 0) {
                        hint.append(RichTextLayout.colorTag(0xff0000, (new StringBuilder()).append("(所需心法等级").append(entry.rangeType).append(")").toString()));
                    }
                    showHint(hint.toString());
                }
            } else
            if(event.hasKeyMask(2))
            {
                // Moving up inside the requirement list steps back one entry. From entry 0 it
                // returns focus to the cloned skill and unflags that entry. Up on the cloned skill
                // itself does nothing.
                if(((Window)widget).getPopup() != pendingSkill) {
                    int index = requirementList.getChildren();
                    if(index > 0)
                    {
                        requirementList.selectPrevious();
                        int current = requirementList.getChildren();
                        SkillEntry entry = (SkillEntry) requirementList.getChild(current);
                        showDescription(entry.name4);
                        StringBuffer hint = new StringBuffer();
                        hint.append(entry.getText());
                        if(entry.level == 0) {
                            hint.append(RichTextLayout.colorTag(0xff0000, (new StringBuilder()).append("(所需心法等级").append(entry.rangeType).append(")").toString()));
                        }
                        showHint(hint.toString());
                    } else if(index == 0)
                    {
                        pendingSkill.setFlagged(true);
                        showHint(pendingSkill.getText());
                        showDescription(pendingSkill.tooltip);
                        SkillEntry entry = (SkillEntry) requirementList.getChild(index);
                        entry.setFlagged(false);
                        GameUi.getInstance().getOverlayCanvas().setPopup(pendingSkill);
                    }
                }
            } else
            if(event.hasKeyMask(4096))
            {
                // Returning to the list clears hintLabel so that showHint creates a fresh label on
                // the rebuilt overlay. descriptionText is kept and re-added by showDescription if
                // it has no parent.
                setState((byte) 102, false);
                hintLabel = null;
                buildPanel();
            }
            break;

        case 102:
            // Event types 10, 12 and 11 on the list go to handleKey. A negative result means no
            // row was hit.
            if(event.hitsType10(skillList) || event.hitsType12(skillList) || event.hitsType11(skillList))
            {
                int index = skillList.handleKey(event);
                if(index >= 0)
                {
                    // Picking a different row only updates the text. Picking the current row
                    // again, unless the event type is 11, enqueues raw key 256, and that key
                    // matches the 2304 confirm mask below.
                    if(index != this.selectedIndex || event.getType() == 11)
                    {
                        this.selectedIndex = (byte) index;
                        SkillSlot slot = (SkillSlot) skillList.getChild(index);
                        showDescription(slot.tooltip);
                        showHint(slot.getText());
                    } else
                    {
                        KeyEvent2.enqueueRaw((byte) 0, 256);
                    }
                }
            } else
            if(event.hasKeyMask(4096))
            {
                // Exiting tears the panel down through onTick, gives input back to the main canvas
                // and unregisters this handler, which lets the next 101 entry register it again.
                ConnectionManager.getInstance().setState((byte) 2);
                onTick();
                GameUi.getInstance().getMainCanvas().setEnabled(true);
                GameUi.getInstance().getOverlayCanvas().setEnabled(false);
                Widget overlayCanvas = GameUi.getInstance().getOverlayCanvas();
                if(overlayCanvas.eventHandlers != null) {
                    overlayCanvas.eventHandlers.removeElement(this);
                }
            } else
            if(event.hasKeyMask(2))
            {
                skillList.selectPrevious();
                int index = skillList.getChildren();
                // selectedIndex follows the list after each step, so a later confirm or rebuild
                // uses the same row.
                selectedIndex = (byte) index;
                SkillSlot slot = (SkillSlot) skillList.getChild(index);
                showDescription(slot.tooltip);
                showHint(slot.getText());
            } else
            if(event.hasKeyMask(64))
            {
                skillList.selectNext();
                int index = skillList.getChildren();
                selectedIndex = (byte) index;
                SkillSlot slot = (SkillSlot) skillList.getChild(index);
                showDescription(slot.tooltip);
                showHint(slot.getText());
            } else
            if(event.hasKeyMask(2304))
            {
                selectedSkill = (SkillSlot) skillList.getChild(selectedIndex);
                setState((byte) 3, true);
            }
            break;
        }
        // Every event that reaches this point is consumed, whether or not a branch handled it.
        event.consume();
    }

    @Override
    public final void onAction(Window window, int actionId, String actionName)
    {
    }
}
