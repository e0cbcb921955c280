// Stand-in for AndEngine: AutoWrap (org.andengine.entity.text.AutoWrap).
package org.andengine.c.g;

/**
 * Only NONE and WORDS exist in this stub; AndEngine's AutoWrap also has LETTERS and CJK.
 */
public enum a_2 {
	NONE,
	WORDS
}
