/*
 * Modal dialog showing a wrapped message or rich-text block with up to three soft-key labels along
 * its bottom. Keys sit in keySlots 0, 1 and 2, which init places left, middle and right; a right
 * key is always created, with a fixed label when rightText is empty. handleInput reports presses
 * or taps to listener.onAction with codes 1, 2 and 0, init lays the keys out before super.init,
 * and paint draws a rounded panel unless keyHandler draws the background.
 */
package unnamed;

public final class ListDialog extends Window {
   private TextCell titleView;
   public ActionHandler listener;

   /**
    * setMessage runs first because the labels are placed from the width and height it sets. Each
    * label sits 7 pixels above the bottom edge, e.g. height 100 and fontHeight 16 give y 77; left
    * at x 12, right 12 pixels from the right edge, middle centred.
    */
   public ListDialog(String message, String leftText, String middleText, String rightText) {
      this.setMessage(message);
      if (leftText != null && leftText.length() > 0) {
         Label label = new Label(leftText);
         label.textVisible = true;
         label.setForegroundColor(16777215);
         label.setBounds(12, this.height - 7 - GameScreen2.fontHeight, GameScreen2.font.stringWidth(leftText), GameScreen2.fontHeight);
         this.setLeftKey(label);
      }

      if (middleText != null && middleText.length() > 0) {
         Label label = new Label(middleText);
         label.textVisible = true;
         label.setForegroundColor(16777215);
         label.setBounds((this.width - GameScreen2.font.stringWidth(middleText)) / 2, this.height - 7 - GameScreen2.fontHeight, GameScreen2.font.stringWidth(middleText), GameScreen2.fontHeight);
         this.setMiddleKey(label);
      }

      if (rightText != null && rightText.length() > 0) {
         Label label = new Label(rightText);
         label.textVisible = true;
         label.setForegroundColor(16777215);
         label.setBounds(this.width - 12 - GameScreen2.font.stringWidth(rightText), this.height - 7 - GameScreen2.fontHeight, GameScreen2.font.stringWidth(rightText), GameScreen2.fontHeight);
         this.setRightKey(label);
      } else {
         Label label = new Label("返回");
         label.textVisible = true;
         label.setForegroundColor(16777215);
         label.setBounds(this.width - 12 - GameScreen2.font.stringWidth("返回"), this.height - 7 - GameScreen2.fontHeight, GameScreen2.font.stringWidth("返回"), GameScreen2.fontHeight);
         this.setRightKey(label);
      }

      Log2.print("  " + (GameScreen2.screenWidth - this.width) / 2 + "  " + (GameScreen2.screenHeight - (this.height + this.height / 2)) / 2 + "  " + this.width + "  " + this.height);
      this.setOnTop(true);
      this.setEnabled(true);
   }

   /**
    * Sizes the dialog to textWidth + 20 by text height + 75, then the centred setBounds with
    * dialogWidth and dialogHeight replaces that size; the labels are placed from dialogWidth and
    * dialogHeight.
    */
   public ListDialog(RichTextLayout layout, int textWidth, String leftText, String middleText, String rightText, int dialogWidth, int dialogHeight) {
      if (this.titleView != null) {
         this.removeChild(this.titleView);
      }

      if (layout != null) {
         this.titleView = new TextCell(layout, textWidth, 20);
         this.titleView.setForegroundColor(16777215);
         this.titleView.setX(10);
         this.titleView.setY(15);
         int newWidth = textWidth + 20;
         int newHeight = this.titleView.getHeight() + 20 + 5 + 50;
         if (this.width != newWidth || this.height != newHeight) {
            this.setBounds(this.x, this.y, newWidth, newHeight);
         }

         this.addChild(this.titleView);
      }

      this.setBounds((GameScreen2.screenWidth - dialogWidth) / 2, (GameScreen2.screenHeight - dialogHeight) / 2, dialogWidth, dialogHeight);
      if (leftText != null && leftText.length() > 0) {
         Label label = new Label(leftText);
         label.textVisible = true;
         label.setForegroundColor(16777215);
         label.setBounds(12, dialogHeight - 7 - GameScreen2.fontHeight, GameScreen2.font.stringWidth(leftText), GameScreen2.fontHeight);
         this.setLeftKey(label);
      }

      if (middleText != null && middleText.length() > 0) {
         Label label = new Label(middleText);
         label.textVisible = true;
         label.setForegroundColor(16777215);
         label.setBounds((dialogWidth - GameScreen2.font.stringWidth(middleText)) / 2, dialogHeight - 7 - GameScreen2.fontHeight, GameScreen2.font.stringWidth(middleText), GameScreen2.fontHeight);
         this.setMiddleKey(label);
      }

      if (rightText != null && rightText.length() > 0) {
         Label label = new Label(rightText);
         label.textVisible = true;
         label.setForegroundColor(16777215);
         label.setBounds(dialogWidth - 12 - GameScreen2.font.stringWidth(rightText), dialogHeight - 7 - GameScreen2.fontHeight, GameScreen2.font.stringWidth(rightText), GameScreen2.fontHeight);
         this.setRightKey(label);
      } else {
         Label label = new Label("返回");
         label.textVisible = true;
         label.setForegroundColor(16777215);
         label.setBounds(dialogWidth - 12 - GameScreen2.font.stringWidth("返回"), dialogHeight - 7 - GameScreen2.fontHeight, GameScreen2.font.stringWidth("返回"), GameScreen2.fontHeight);
         this.setRightKey(label);
      }

      this.setEnabled(true);
   }

   /**
    * Replaces the message cell; the dialog becomes 11/15 of the screen wide (240 gives 176) and as
    * tall as the text plus 75 pixels. A null message only removes the old cell and leaves size and
    * position unchanged.
    */
   public final void setMessage(String message) {
      if (this.titleView != null) {
         this.removeChild(this.titleView);
      }

      if (message != null) {
         this.titleView = new TextCell(message, 20);
         int dialogWidth = GameScreen2.screenWidth * 11 / 15;
         this.titleView.setWidth(dialogWidth - 20);
         Widget view = this.titleView;
         if (view.width != dialogWidth) {
            view.setBounds(view.x, view.y, dialogWidth, view.height);
         }

         this.titleView.setX(10);
         this.titleView.setY(15);
         int dialogHeight = this.titleView.getHeight() + 20 + 5 + 50;
         // tall dialogs are shifted down so they stay on screen
         if (dialogHeight > 260) {
            // Example, screen height 320 and dialog height 275: (320 - (137 + 275)) / 2 + 70 = -46
            // + 70 = 24. A 175-pixel dialog takes the else branch and is centred at y 72.
            this.setBounds((GameScreen2.screenWidth - dialogWidth) / 2, (GameScreen2.screenHeight - (dialogHeight / 2 + dialogHeight)) / 2 + 70, dialogWidth, dialogHeight);
            this.x = (GameScreen2.screenWidth - dialogWidth) / 2;
            this.y = (GameScreen2.screenHeight - (dialogHeight / 2 + dialogHeight)) / 2 + 70;
            this.width = dialogWidth;
            this.height = dialogHeight;
         } else {
            this.setBounds((GameScreen2.screenWidth - dialogWidth) / 2, (GameScreen2.screenHeight - dialogHeight) / 2, dialogWidth, dialogHeight);
            this.x = (GameScreen2.screenWidth - dialogWidth) / 2;
            this.y = (GameScreen2.screenHeight - dialogHeight) / 2;
            this.width = dialogWidth;
            this.height = dialogHeight;
         }

         this.addChild(this.titleView);
      }

   }

   /**
    * A slot fires on its key mask or a tap on its label: slot 0 (2048) sends code 1, slot 1 (256)
    * code 2, slot 2 (4096) code 0. The checks are independent, so one event can fire several
    * slots. Slots 0 and 1 also clear the queued keys; slot 2 without a listener just disables the
    * dialog. Unconsumed events go to Window's handling.
    */
   @Override
   protected final void handleInput(KeyEvent2 event) {
      if (this.keySlots[0] != null && (event.hasKeyMask(2048) || event.hitsType10(this.keySlots[0]))) {
         if (this.listener != null) {
            this.listener.onAction(this, 1, null);
         }

         event.consume();
         KeyEvent2.clearQueue();
      }

      if (this.keySlots[1] != null && (event.hasKeyMask(256) || event.hitsType10(this.keySlots[1]))) {
         if (this.listener != null) {
            this.listener.onAction(this, 2, null);
         }

         event.consume();
         KeyEvent2.clearQueue();
      }

      if (this.keySlots[2] != null && (event.hasKeyMask(4096) || event.hitsType10(this.keySlots[2]))) {
         if (this.listener != null) {
            this.listener.onAction(this, 0, null);
         } else {
            this.setEnabled(false);
         }

         event.consume();
      }

      if (!event.isConsumed()) {
         super.handleInput(event);
      }

   }

   /**
    * Puts the keys on one row 30 pixels above the content bottom, left key 15 pixels from the left
    * edge, right key 15 from the right; setBounds runs only when a key has moved.
    */
   @Override
   public final void init() {
      int contentWidth = this.getContentWidth();
      int keyY = this.getContentHeight() - 20 - 10;
      if (this.keySlots[0] != null) {
         this.keySlots[0].ensureInit();
         Widget key = this.keySlots[0];
         if (key.x != 15 || key.y != keyY) {
            key.setBounds(15, keyY, key.width, key.height);
         }
      }

      if (this.keySlots[2] != null) {
         this.keySlots[2].ensureInit();
         Widget key = this.keySlots[2];
         int keyX = contentWidth - this.keySlots[2].width - 15;
         if (key.x != keyX || key.y != keyY) {
            key.setBounds(keyX, keyY, key.width, key.height);
         }
      }

      if (this.keySlots[1] != null) {
         this.keySlots[1].ensureInit();
         int keyX = (contentWidth - this.keySlots[1].width) / 2;
         Widget middleKey = this.getMiddleKey();
         Widget leftKey = this.getChildren();
         Widget rightKey = this.getRightKey();
         // keep the middle key between the left and right keys
         if (leftKey != null) {
            int leftX = leftKey.x;
            // Example: contentWidth 176 and a 40-wide middle key start at 68; a left key at 15
            // that is 60 wide pushes it to 75, and a right key at 120 caps it at 80, leaving 75.
            keyX = Math.max(keyX, leftKey.width + leftX);
         }

         if (rightKey != null) {
            keyX = Math.min(keyX, rightKey.x - middleKey.width);
         }

         if (middleKey.x != keyX || middleKey.y != keyY) {
            middleKey.setBounds(keyX, keyY, middleKey.width, middleKey.height);
         }
      }

      super.init();
   }

   /**
    * Without a keyHandler it fills the bounds with one colour, then a rounded rectangle with
    * 30-pixel arcs in another; fillRoundRect goes straight to graphics, so the painter origin is
    * added by hand.
    */
   @Override
   public final void paint(Painter painter) {
      if (this.keyHandler == null) {
         painter.color = 0xffffff & 0;
         painter.graphics.setColor(painter.color);
         painter.fillRect(0, 0, this.width, this.height);
         painter.color = 0xffed32 & 0xffffff;
         painter.graphics.setColor(painter.color);
         int width = this.width;
         int height = this.height;
         painter.graphics.fillRoundRect(painter.originX + 0, painter.originY + 0, width, height, 30, 30);
      } else {
         this.keyHandler.onCallback(painter, this);
      }

   }
}
