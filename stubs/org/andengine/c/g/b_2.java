// Stand-in for AndEngine: Text (org.andengine.entity.text.Text), an entity showing a text in a font; keeps the text (at most its maximum of characters) and a size worked out from the font.
package org.andengine.c.g;

public class b_2 extends org.andengine.c.a_2 implements org.andengine.c.d.d {
	private final org.andengine.opengl.a.a_2 font;
	private final int charactersMaximum;
	private final c textOptions;
	private CharSequence text = "";

	public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, int charactersMaximum, org.andengine.opengl.d.e vertexBufferObjectManager) {
		this(x, y, font, text, charactersMaximum, new c(org.andengine.f.a.a.a_2.LEFT), vertexBufferObjectManager);
	}

	public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, c textOptions, org.andengine.opengl.d.e vertexBufferObjectManager) {
		this(x, y, font, text, text.length(), textOptions, vertexBufferObjectManager);
	}

	public b_2(float x, float y, org.andengine.opengl.a.a_2 font, CharSequence text, int charactersMaximum, c textOptions, org.andengine.opengl.d.e vertexBufferObjectManager) {
		super(x, y, 0, 0);
		this.font = font;
		this.charactersMaximum = charactersMaximum;
		this.textOptions = textOptions;
		a(text);
	}

	/** setText; more visible characters than the maximum throws OutOfCharactersException. */
	public void a(CharSequence text) throws org.andengine.c.g.a.a_2 {
		int characters = 0;
		for (int index = 0; index < text.length(); index++) {
			if (!Character.isWhitespace(text.charAt(index))) {
				characters++;
			}
		}
		if (characters > charactersMaximum) {
			throw new org.andengine.c.g.a.a_2("Characters: maximum: '" + charactersMaximum + "' required: '" + characters + "'.");
		}
		this.text = text;
		layout();
	}

	/** getText */
	public CharSequence e() {
		return text;
	}

	/** Counts the lines (wrapping words at the wrap width when asked) and sizes the text from the font. */
	private void layout() {
		// Every character gets the same width in this stub; AndEngine's Text measures each glyph's
		// own advance.
		float characterWidth = font.getCharacterWidth();
		boolean wrap = textOptions.getAutoWrap() == a_2.WORDS;
		int lines = 0;
		int longest = 0;
		for (String line : text.toString().split("\n", -1)) {
			lines++;
			longest = Math.max(longest, line.length());
			if (wrap) {
				int current = 0;
				for (String word : line.split(" ")) {
					if (current > 0 && (current + 1 + word.length()) * characterWidth > textOptions.getAutoWrapWidth()) {
						lines++;
						current = 0;
					}
					current += (current > 0 ? 1 : 0) + word.length();
				}
			}
		}
		width = wrap ? textOptions.getAutoWrapWidth() : longest * characterWidth;
		// Leading between lines is not added in this stub, unlike AndEngine's Text.
		height = lines * font.getLineHeight();
	}

	/** onAreaTouched; a plain text does not take the touch. */
	@Override
	public boolean a(org.andengine.d.b.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		return false;
	}
}
