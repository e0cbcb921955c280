// Stand-in for AndEngine: OutOfCharactersException (org.andengine.entity.text.exception.OutOfCharactersException), a text longer than its maximum.
package org.andengine.c.g.a;

public class a_2 extends RuntimeException {
	public a_2(String message) {
		super(message);
	}
}
