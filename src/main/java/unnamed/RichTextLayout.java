/*
 * Turns a marked-up string into colour, ID, image and plain-text segments wrapped to a pixel
 * width, then draws them line by line. parse splits the source on "/m" into parts and cuts each
 * part into plain and tag segments with findTag followed by parseTag. It then joins the parts,
 * removes the '&' escapes, re-cuts the segments at the width in wrap and applies "/c" centring in
 * markCentered. Segment data sits in parallel arrays that share one index, and lineStarts holds
 * the index of each line's first segment. draw, drawLines and drawAll render the chosen lines.
 */
package unnamed;

public final class RichTextLayout {
   /**
    * Literal pieces of a colour tag, in the order they must occur. For example, <COL=0xff0000|red>
    * splits into "<COL=", the hex colour, "|", the text "red" and ">".
    */
   private static final String[] colTagParts = new String[]{"<COL=", "|", ">"};
   /**
    * An ID tag has two decimal numbers before its text: <ID=value|param|text>.
    */
   private static final String[] idTagParts = new String[]{"<ID=", "|", "|", ">"};
   /**
    * An image tag has one decimal number before its text: <IMG=value|text>. It produces segments
    * of kind 2.
    */
   private static final String[] imgTagParts = new String[]{"<IMG=", "|", ">"};
   /**
    * Scratch array: findTag writes the start offset of each matched tag piece into it, and the
    * parseTag call made right afterwards reads them. All instances share it, so each findTag and
    * its parseTag must stay paired on the same text and parts.
    */
   private static int[] tagOffsets = new int[4];
   private int maxWidth;
   private int segmentCount;
   private String[] segmentTexts;
   /**
    * Segment kind: -1 plain text, 0 colour tag, 1 ID tag, 2 image tag. draw picks the colour and
    * handling from it.
    */
   private byte[] segmentKinds;
   /**
    * Holds the parsed colour for kind 0, the first decimal number of the tag for kinds 1 and 2,
    * and -1 for plain text.
    */
   private int[] segmentValues;
   /**
    * Holds the second number of an ID tag; every other kind stores -1.
    */
   private int[] segmentParams;
   /**
    * Horizontal pixel offset of the segment within its line, set by wrap. draw adds it to x unless
    * the segment is centred.
    */
   private int[] segmentOffsets;
   /**
    * True when the segment begins a line. A line runs from such a segment up to the next one.
    */
   private boolean[] segmentStartsLine;
   /**
    * Set to 1 by markCentered after a "/c" prefix. draw then places the segment at half of
    * maxWidth.
    */
   private byte[] segmentCentered;
   /**
    * Sized like the segment arrays, which is enough because every line starts with a segment.
    */
   private int[] lineStarts;
   private int lineCount;
   private FontSpec font;
   private boolean selectionActive;
   /**
    * -1 means nothing is selected. While selectionActive is true, draw highlights ID segments
    * whose index is within one of this value.
    */
   private int selectedIndex = -1;

   /**
    * Allocates every array at capacity and then sets segmentCount back to 0, so capacity is the
    * largest number of addSegment calls allowed. addSegment never grows the arrays, and one call
    * too many throws ArrayIndexOutOfBoundsException.
    */
   private RichTextLayout(int capacity) {
      this.segmentCount = capacity;
      this.segmentTexts = new String[capacity];
      this.segmentKinds = new byte[capacity];
      this.segmentValues = new int[capacity];
      this.segmentParams = new int[capacity];
      this.segmentOffsets = new int[capacity];
      this.segmentStartsLine = new boolean[capacity];
      this.segmentCentered = new byte[capacity];
      this.lineStarts = new int[capacity];
      this.segmentCount = 0;
      this.lineCount = 0;
   }

   private void addSegment(String text, byte kind, int value, int param, int offset, boolean startsLine) {
      this.segmentTexts[this.segmentCount] = text;
      this.segmentKinds[this.segmentCount] = kind;
      this.segmentValues[this.segmentCount] = value;
      this.segmentParams[this.segmentCount] = param;
      this.segmentOffsets[this.segmentCount] = offset;
      this.segmentStartsLine[this.segmentCount] = startsLine;
      if(startsLine || this.lineCount == 0) {
         this.lineStarts[this.lineCount++] = this.segmentCount;
      }

      ++this.segmentCount;
   }

   public final int getLineCount() {
      return this.lineCount;
   }

   public final void draw(Painter painter, int line, int x, int y, int defaultColor) {
      // Draws the segments of one line, from lineStarts[line] up to the next segment that starts a
      // line; line must be below getLineCount.
      int first = this.lineStarts[line];
      for(int index = first; index < this.segmentCount && (index == first || !this.segmentStartsLine[index]); ++index) {
         byte kind = this.segmentKinds[index];
         String text = this.segmentTexts[index];
         int drawX;
         int anchor;
         // 17 centres the text horizontally, 20 anchors it at its top left corner
         if(this.segmentCentered[index] == 1) {
            drawX = (this.maxWidth >> 1) + x;
            anchor = 17;
         } else {
            drawX = this.segmentOffsets[index] + x;
            anchor = 20;
         }

         if(kind == 0) {
            painter.color = this.segmentValues[index] & 16777215;
            painter.graphics.setColor(painter.color);
            painter.drawString(text, drawX, y, anchor);
         } else if(kind == 1) {
            int value = this.segmentValues[index];
            // Takes the top byte of the value. For example, 0x63FF0000 gives marker 0x63 = 99, so
            // the text colour is 0xFF0000; any other marker draws the ID text in black.
            int marker = (-16777216 & value) >> 24;
            int textColor;
            if(marker == 99 || marker == 98) {
               textColor = value & 16777215;
            } else {
               textColor = 0;
            }

            if(this.selectedIndex != -1 && this.selectionActive) {
               int distance = this.selectedIndex - index;
               // The selected segment and its two neighbours first get a filled rectangle one
               // pixel larger than the text on each side. The text is then drawn in black at four
               // one-pixel shifts as an outline, before the normal draw below.
               if(distance <= 1 & distance >= -1) {
                  painter.color = 13930496 & 16777215;
                  painter.graphics.setColor(painter.color);
                  painter.fillRect(drawX - 1, y - 1, this.font.stringWidth(text) + 2, this.font.getHeight() + 2);
                  painter.color = 0 & 16777215;
                  painter.graphics.setColor(painter.color);
                  painter.drawString(text, drawX - 1, y, anchor);
                  painter.drawString(text, drawX + 1, y, anchor);
                  painter.drawString(text, drawX, y - 1, anchor);
                  painter.drawString(text, drawX, y + 1, anchor);
               }

               painter.color = textColor & 16777215;
               painter.graphics.setColor(painter.color);
            } else {
               painter.color = textColor & 16777215;
               painter.graphics.setColor(painter.color);
            }

            painter.drawString(text, drawX, y, anchor);
         } else if(kind == 2) {
            // image segments only read the clip and set it again unchanged
            int clipX = painter.graphics.getClipX() - painter.originX;
            int clipY = painter.graphics.getClipY() - painter.originY;
            int clipWidth = painter.graphics.getClipWidth();
            int clipHeight = painter.graphics.getClipHeight();
            painter.graphics.setClip(clipX + painter.originX, clipY + painter.originY, clipWidth, clipHeight);
         } else {
            // Plain text uses the caller's defaultColor, cut to 24 bits like the other colours.
            painter.color = 16777215 & defaultColor;
            painter.graphics.setColor(painter.color);
            painter.drawString(text, drawX, y, anchor);
         }
      }

   }

   public final int drawLines(Painter painter, int x, int y, int firstLine, int lineLimit, int lineHeight, int defaultColor) {
      for(int line = firstLine; line < firstLine + lineLimit && line < this.lineCount; ++line) {
         this.draw(painter, line, x, y, defaultColor);
         y += lineHeight;
      }

      return y;
   }

   public final int drawAll(Painter painter, int x, int y, int lineHeight, int defaultColor) {
      return this.drawLines(painter, x, y, 0, this.lineCount, lineHeight, defaultColor);
   }

   public static RichTextLayout parse(String source, FontSpec font, int width) {
      int length = source.length();
      int partCount = 0;

      // "/m" separates the source into parts
      int separator;
      // The first pass only counts parts, and the second copies them. For "a/mb" the separator is
      // found at 1 and then not again, giving parts "a" and "b". A trailing "/m" adds no empty
      // part, while a leading one gives an empty first part.
      for(int position = 0; position < length; position = separator + "/m".length()) {
         separator = source.indexOf("/m", position);
         ++partCount;
         if(separator == -1) {
            break;
         }
      }

      String[] parts = new String[partCount];
      int filled = 0;

      int nextSeparator;
      for(int position = 0; position < length; position = "/m".length() + nextSeparator) {
         nextSeparator = source.indexOf("/m", position);
         ++filled;
         if(nextSeparator == -1) {
            parts[filled - 1] = source.substring(position);
            break;
         }

         parts[filled - 1] = source.substring(position, nextSeparator);
      }

      RichTextLayout result;
      if(parts.length > 0) {
         result = null;

         for(int partIndex = 0; partIndex < parts.length; ++partIndex) {
            String part = parts[partIndex];
            // each '<' may add a tag segment and the text before it
            int capacity = 1;
            int searchFrom = 0;

            while(true) {
               searchFrom = part.indexOf('<', searchFrom);
               if(searchFrom == -1) {
                  break;
               }

               ++searchFrom;
               // Capacity is 1 plus 2 per '<': each tag can add the text before it plus its own
               // segment, and the extra 1 covers the trailing text.
               capacity += 2;
            }

            RichTextLayout layout = new RichTextLayout(capacity);
            int position = 0;

            boolean parsedTag;
            do {
               int tagStart = part.indexOf('<', position);
               // Tag parsing ends at the first '<' that has at most two characters after it or
               // whose letters match no tag. From there the rest of the part becomes one plain
               // segment, even if later tags follow.
               if(tagStart == -1 || tagStart + 3 >= part.length()) {
                  break;
               }

               parsedTag = false;
               switch(part.charAt(tagStart + 1)) {
               case 'C':
                  if(findTag(part, position, colTagParts)) {
                     position = parseTag(part, position, (byte)0, colTagParts, layout);
                     parsedTag = true;
                  }
                  break;
               case 'I':
                  // The third character tells <ID= apart from <IMG=.
                  switch(part.charAt(tagStart + 2)) {
                  case 'D':
                     if(findTag(part, position, idTagParts)) {
                        position = parseTag(part, position, (byte)1, idTagParts, layout);
                        parsedTag = true;
                     }
                     break;
                  case 'M':
                     if(findTag(part, position, imgTagParts)) {
                        position = parseTag(part, position, (byte)2, imgTagParts, layout);
                        parsedTag = true;
                     }
                     break;
                  default:
                     break;
                  }
                  break;
               default:
                  break;
               }
            } while(parsedTag);

            // When no tag was parsed (position 0), the whole part becomes one segment, even an
            // empty one, so an empty part still keeps its line.
            if(position == 0 || position < part.length()) {
               layout.addSegment(part.substring(position), (byte)-1, -1, -1, 0, position == 0);
            }

            // Every part's first segment has startsLine true, so joining parts this way turns each
            // "/m" into a line break.
            if(result != null) {
               if(layout == null) {
                  layout = result;
               } else {
                  // Copies the layout built so far and then the new part into one layout sized for
                  // both. addSegment rebuilds lineStarts from the copied startsLine flags.
                  RichTextLayout merged = new RichTextLayout(result.segmentCount + layout.segmentCount);

                  int index;
                  for(index = 0; index < result.segmentCount; ++index) {
                     merged.addSegment(result.segmentTexts[index], result.segmentKinds[index], result.segmentValues[index], result.segmentParams[index], result.segmentOffsets[index], result.segmentStartsLine[index]);
                  }

                  for(index = 0; index < layout.segmentCount; ++index) {
                     merged.addSegment(layout.segmentTexts[index], layout.segmentKinds[index], layout.segmentValues[index], layout.segmentParams[index], layout.segmentOffsets[index], layout.segmentStartsLine[index]);
                  }

                  layout = merged;
               }
            }

            result = layout;
         }

         // '&' escapes the character after it; the escape characters are removed here
         for(int index = 0; index < result.segmentCount; ++index) {
            StringBuffer buffer = new StringBuffer(result.segmentTexts[index]);

            for(int i = 0; i < buffer.length(); ++i) {
               // Deleting at i and then moving on skips the character after the '&'. So "a&&b"
               // becomes "a&b", and "&<" keeps its '<'.
               if(buffer.charAt(i) == '&') {
                  buffer.deleteCharAt(i);
               }
            }

            result.segmentTexts[index] = buffer.toString();
         }

         // Wrapping runs before markCentered, so a "/c" prefix still counts towards the width in
         // wrap and is removed only afterwards.
         result = result.wrap(font, width);
         result.markCentered();
         result.maxWidth = width;
         result.font = font;
      } else {
         // An empty source gives zero parts and an empty layout that has a font but keeps maxWidth
         // at 0.
         result = new RichTextLayout(0);
         result.font = font;
      }

      return result;
   }

   private void markCentered() {
      for(int index = 0; index < this.segmentCount; ++index) {
         // A segment is centred when its text begins with "/c". The prefix is removed, and that
         // segment plus the following ones up to the next line start are marked; a line "/cTitle"
         // draws "Title" centred.
         if(this.segmentTexts[index].length() >= "/c".length()) {
            boolean prefixMatches = true;
            int prefixLength = "/c".length();

            for(int i = 0; i < prefixLength; ++i) {
               if(this.segmentTexts[index].charAt(i) != "/c".charAt(i)) {
                  prefixMatches = false;
                  break;
               }
            }

            if(prefixMatches) {
               this.segmentTexts[index] = this.segmentTexts[index].substring("/c".length());
               this.segmentCentered[index] = 1;

               for(int next = index + 1; next < this.segmentCount && !this.segmentStartsLine[next]; this.segmentCentered[next++] = 1) {
                  ;
               }
            }
         }
      }

   }

   private static int parseTag(String text, int position, byte kind, String[] parts, RichTextLayout layout) {
      // Reads the piece offsets that findTag just stored for this text and parts. Text between
      // position and the tag becomes a plain segment, and only a part's first segment gets
      // startsLine. For example, "ab<COL=0xff0000|red>" from 0 gives offsets 2, 15 and 19, a plain
      // segment "ab", a colour segment "red" with value 0xff0000, and returns 20.
      boolean startsLine = position == 0;
      if(position != tagOffsets[0]) {
         layout.addSegment(text.substring(position, tagOffsets[0]), (byte)-1, -1, -1, 0, startsLine);
         startsLine = false;
      }

      String content;
      int value;
      int param;
      if(kind == 0) {
         content = text.substring(tagOffsets[1] + parts[1].length(), tagOffsets[2]);
         // The two characters after "<COL=" are dropped before the hex parse, so the colour needs
         // a two-character prefix such as the 0x that colorTag writes. A malformed number throws
         // NumberFormatException.
         value = Integer.parseInt(text.substring(tagOffsets[0] + parts[0].length(), tagOffsets[1]).substring(2), 16);
         param = -1;
         position = tagOffsets[2] + parts[2].length();
      } else if(kind == 1) {
         content = text.substring(tagOffsets[2] + parts[2].length(), tagOffsets[3]);
         // Both ID numbers are decimal, and the text lies between the second '|' and the '>'.
         value = Integer.parseInt(text.substring(tagOffsets[0] + parts[0].length(), tagOffsets[1]));
         param = Integer.parseInt(text.substring(tagOffsets[1] + parts[1].length(), tagOffsets[2]));
         position = tagOffsets[3] + parts[3].length();
      } else if(kind == 2) {
         content = text.substring(tagOffsets[1] + parts[1].length(), tagOffsets[2]);
         value = Integer.parseInt(text.substring(tagOffsets[0] + parts[0].length(), tagOffsets[1]));
         param = -1;
         position = tagOffsets[2] + parts[2].length();
      } else {
         content = null;
         param = -1;
         value = -1;
      }

      layout.addSegment(content, kind, value, param, 0, startsLine);
      return position;
   }

   public static String colorTag(int color, String text) {
      // Pads the hex form to six digits and puts 0x in front, matching what parseTag expects;
      // colorTag(0xff, "hi") returns <COL=0x0000ff|hi>.
      StringBuffer hex = new StringBuffer();
      hex.append(Integer.toHexString(color));

      for(int digits = hex.length(); digits < 6; ++digits) {
         hex.insert(0, '0');
      }

      hex.insert(0, 'x');
      hex.insert(0, '0');
      return new StringBuffer().append(colTagParts[0]).append(hex.toString()).append(colTagParts[1]).append(text).append(colTagParts[2]).toString();
   }

   // Stores the offset of each tag part in tagOffsets; parts preceded by '&' are skipped.
   private static boolean findTag(String text, int from, String[] parts) {
      // Each piece is searched for from just after the previous one, so the pieces must occur in
      // order. A match at index 0 skips the '&' check, and false comes back as soon as a piece is
      // missing.
      for(int part = 0; part < parts.length; ++part) {
         while(true) {
            from = text.indexOf(parts[part], from);
            if(from == -1 || from <= 0 || text.charAt(from - 1) != '&') {
               if(from == -1) {
                  return false;
               }

               tagOffsets[part] = from;
               from += parts[part].length();
               if(part == parts.length - 1) {
                  return true;
               }
               break;
            }

            // After a match that follows an '&', the search for the same piece resumes one
            // character later.
            ++from;
         }
      }

      return false;
   }

   private RichTextLayout wrap(FontSpec font, int width) {
      // The first pass only counts output segments: one per input segment plus one for each
      // character that would overflow. That gives enough slots for the second pass.
      int lineWidth = 0;
      int count = 0;

      int charWidth;
      for(int index = 0; index < this.segmentCount; ++index) {
         ++count;
         if(this.segmentStartsLine[index]) {
            lineWidth = 0;
         }

         int textLength = this.segmentTexts[index].length();

         for(int i = 0; i < textLength; ++i) {
            // An image segment counts a fixed 12 pixels, from getSegmentWidth, for every character
            // of its text.
            if(this.segmentKinds[index] == 2) {
               charWidth = this.getSegmentWidth(index);
            } else {
               charWidth = font.charWidth(this.segmentTexts[index].charAt(i));
            }

            // A character fits only while the running width stays strictly below width.
            if(lineWidth + charWidth < width) {
               lineWidth += charWidth;
            } else {
               ++count;
               lineWidth = 0 + charWidth;
            }
         }
      }

      RichTextLayout wrapped = new RichTextLayout(count);
      int start = 0;
      int offset = 0;
      lineWidth = 0;

      for(int index = 0; index < this.segmentCount; ++index) {
         if(this.segmentStartsLine[index]) {
            // An empty segment that starts a line is kept as an empty line; an empty segment
            // inside a line produces no output.
            if(this.segmentTexts[index].length() == 0) {
               wrapped.addSegment("", (byte)-1, -1, -1, 0, true);
            }

            offset = 0;
            lineWidth = 0;
         }

         int textLength = this.segmentTexts[index].length();

         for(int i = 0; i < textLength; ++i) {
            if(this.segmentKinds[index] == 2) {
               charWidth = this.getSegmentWidth(index);
            } else {
               charWidth = font.charWidth(this.segmentTexts[index].charAt(i));
            }

            // For example, with width 10 and 3-pixel characters, "abcd" fits a, b and c up to 9,
            // but d would reach 12. So "abc" is emitted at offset 0, "d" starts a new line, and
            // offset 3 is left for the next segment.
            if(lineWidth + charWidth < width) {
               lineWidth += charWidth;
            } else {
               String piece = this.segmentTexts[index].substring(start, i);
               // A piece starts a line only at offset 0. If a segment's first character already
               // overflows, the cut piece is empty and sits at the current offset, and the text
               // continues on a new line.
               boolean newLine = offset == 0;
               wrapped.addSegment(piece, this.segmentKinds[index], this.segmentValues[index], this.segmentParams[index], offset, newLine);
               offset = 0;
               lineWidth = 0 + charWidth;
               start = i;
            }

            if(i == textLength - 1) {
               String piece = this.segmentTexts[index].substring(start, i + 1);
               boolean newLine = offset == 0;
               wrapped.addSegment(piece, this.segmentKinds[index], this.segmentValues[index], this.segmentParams[index], offset, newLine);
               start = 0;
               // The next segment continues on the same line at this offset unless it starts a
               // line itself.
               offset = lineWidth;
            }
         }
      }

      return wrapped;
   }

   public final int getTotalWidth() {
      // Sums the widths of all segments across every line, using the font that parse set.
      int width = 0;

      for(int index = 0; index < this.segmentCount; ++index) {
         width += this.getSegmentWidth(index);
      }

      return width;
   }

   public final int getLineWidth(int line) {
      int width = 0;
      // Returns 0 for an empty layout; otherwise line must be below getLineCount.
      if(this.segmentCount > 0) {
         int first = this.lineStarts[line];
         width = 0;

         for(int index = first; index < this.segmentCount && (index == first || !this.segmentStartsLine[index]); ++index) {
            width += this.getSegmentWidth(index);
         }
      }

      return width;
   }

   private int getSegmentWidth(int index) {
      // An image has a fixed width of 12; every other segment is measured with the layout's font.
      return this.segmentKinds[index] == 2?0 + 12:this.font.stringWidth(this.segmentTexts[index]) + 0;
   }

   /**
    * Returns the indices of colour-tag segments (kind 0) in order, or null when there are none or
    * the layout is empty.
    */
   public final int[] getTextSegmentIndices() {
      if(this.segmentCount > 0) {
         int count = 0;

         for(int index = 0; index < this.segmentKinds.length; ++index) {
            if(this.segmentKinds[index] == 0) {
               ++count;
            }
         }

         if(count > 0) {
            int[] indices = new int[count];
            int filled = 0;

            for(int index = 0; index < this.segmentKinds.length; ++index) {
               if(this.segmentKinds[index] == 0) {
                  indices[filled] = index;
                  ++filled;
               }
            }

            return indices;
         }
      }

      return null;
   }

   public final String getSegmentText(int index) {
      // An index past the end returns null instead of throwing; a negative index still throws.
      return index > this.segmentTexts.length - 1?null:this.segmentTexts[index];
   }

   public final int getSegmentValue(int index) {
      // An index past the end gives -1; a negative index still throws.
      return index > this.segmentValues.length - 1?-1:this.segmentValues[index];
   }

   public final String getPlainText() {
      // Joins all segment texts in order, with no line breaks between lines.
      StringBuffer buffer = new StringBuffer();

      for(int index = 0; index < this.segmentTexts.length; ++index) {
         buffer.append(this.segmentTexts[index]);
      }

      return buffer.toString();
   }
}
