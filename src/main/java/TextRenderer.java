import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Static helpers that draw wrapped text in the Graphics' current font.
 */
public final class TextRenderer {
	/** Small bold system font */
	public static Font smallFont 	= Font.getFont(Font.FACE_SYSTEM,Font.STYLE_BOLD, Font.SIZE_SMALL );
	/** Medium bold system font */
	private static Font mediumFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM );
	/** Large bold system font */
	private static Font largeFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE );
	/** Small plain system font */
	private static Font plainSmallFont = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL );

	/** Queries each font's height once */
	static {
		smallFont.getHeight();
		mediumFont.getHeight();
		largeFont.getHeight();
		plainSmallFont.getHeight();
	}

	/**
	 * Draws a string left aligned at x = 15, using word wrap and \n characters.
	 * Words are checked if they fit into a 305 pixel wide line and moved to the next row if they don't
	 *
	 * @param text A String object with the text to be drawn
	 * @param g An instance to the Graphics object to be used when drawing the text
	 * @param x not used
	 * @param y the y coordinate of the first line
	 * @param width not used
	 * @param anchor not used
	 */
	public static void drawWrapped(String text, Graphics g, int x, int y, int width, int anchor) {

		int lastIndex = 0;
		int index = 0;
		Font f = g.getFont();


		// Each pass draws one line from lastIndex to index. index ends at a space, newline or the
		// end of the text, and lastIndex = index + 1 then skips that break character.
		while( (text != null) && (text.length() > 0) && (lastIndex < text.length()) ) {
			int lastIndexTemp = lastIndex;
			while( index < text.length() ) {
				// prevIndex keeps the last break that still fit within 305 px and is used when the
				// next word overflows.
				int prevIndex = index;
				index = text.indexOf(' ', lastIndexTemp );
				if( index == -1 ) {
					// end of string, adjust length
					index = text.length();
				}

				// check if substring up to space has a newline
				// this also handles the case where one word has a new line in it somewhere
				int nlIndex = text.substring(lastIndex, index).indexOf('\n');

				// look for word breaks (space)
				int spIndex = text.substring(lastIndex, index).indexOf(' ');

				// A single word wider than 305 px up to the newline has no previous break on this
				// row, so it goes to the cut below.
				if( nlIndex != -1 && (lastIndexTemp > lastIndex || f.substringWidth(text, lastIndex, nlIndex) <= 305) ) {
					index = lastIndex + nlIndex;
					// if the text up to the newline is too wide, fall back to the previous break
					if( f.substringWidth(text, lastIndex, index - lastIndex) > 305)
						index = prevIndex;
					break;
				} else {

					if( f.substringWidth(text, lastIndex, index - lastIndex) <= 305){
						lastIndexTemp = index + 1;

					} else {
						if( spIndex != -1 ) {
							// this word would be too big, break at the previous space
							index = prevIndex;
							break;

						} else {

							// So we need to count
							int cutLength = 1;
							// A single word wider than 305 px is cut before it reaches that width
							// and drawn at once. The rest continues on the next row.
							while( f.substringWidth(text, lastIndex, cutLength) < 305 )
							{
								cutLength++;
							}
							index = lastIndex + cutLength - 1;
							g.drawSubstring(text, lastIndex, index - lastIndex, 15, y, Graphics.LEFT|Graphics.TOP );
							lastIndex = index;
							y += f.getHeight();
							lastIndexTemp = index;
						}

					}
				}


			}

			g.drawSubstring(text, lastIndex, index - lastIndex, 15, y, Graphics.LEFT|Graphics.TOP );

			y += f.getHeight();
			lastIndex = index + 1;


		}


	}
}
