// Stand-in for AndEngine: Text (org.andengine.entity.text.Text), an entity showing a text in a font; keeps the text (at most its maximum of characters) and a size worked out from the font.
package org.andengine.c.g;

import java.util.ArrayList;

public class b_2 extends org.andengine.c.a_2 implements org.andengine.c.d.d {
	private final org.andengine.opengl.a.a_2 font;
	private final int charactersMaximum;
	private final c textOptions;
	private final org.andengine.opengl.d.e vertexBufferObjectManager;
	private CharSequence text = "";
	private ArrayList<CharSequence> lines = new ArrayList<CharSequence>();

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
		this.vertexBufferObjectManager = vertexBufferObjectManager;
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

	public org.andengine.opengl.a.a_2 getFont() {
		return font;
	}

	public c getTextOptions() {
		return textOptions;
	}

	public ArrayList<CharSequence> getLines() {
		return lines;
	}

	/** Splits into lines (wrapping words at the wrap width when asked) and sizes the text from the font. */
	private void layout() {
		float characterWidth = font.getCharacterWidth();
		ArrayList<CharSequence> newLines = new ArrayList<CharSequence>();
		for (String line : text.toString().split("\n", -1)) {
			if (textOptions.getAutoWrap() == a_2.WORDS && textOptions.getAutoWrapWidth() > 0) {
				StringBuilder current = new StringBuilder();
				for (String word : line.split(" ")) {
					if (current.length() > 0 && (current.length() + 1 + word.length()) * characterWidth > textOptions.getAutoWrapWidth()) {
						newLines.add(current.toString());
						current.setLength(0);
					}
					if (current.length() > 0) {
						current.append(' ');
					}
					current.append(word);
				}
				newLines.add(current.toString());
			} else {
				newLines.add(line);
			}
		}
		lines = newLines;
		int longest = 0;
		for (CharSequence line : lines) {
			longest = Math.max(longest, line.length());
		}
		if (textOptions.getAutoWrap() == a_2.WORDS && textOptions.getAutoWrapWidth() > 0) {
			width = textOptions.getAutoWrapWidth();
		} else {
			width = longest * characterWidth;
		}
		height = lines.size() * font.getLineHeight() + (lines.size() - 1) * textOptions.getLeading();
	}

	/** onAreaTouched; a plain text does not take the touch. */
	@Override
	public boolean a(org.andengine.d.b.a_2 touchEvent, float touchAreaLocalX, float touchAreaLocalY) {
		return false;
	}

	public org.andengine.opengl.d.e getVertexBufferObjectManager() {
		return vertexBufferObjectManager;
	}
}
