/*
 * Checks the static serialize and deserialize of CompressedData. A filled object, including its
 * list of Word objects, must come back with the same values. Truncated bytes must give null before
 * the timeout instead of blocking.
 */
package com.seltavik.mw.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

public class CompressedDataTest {

	@Test
	public void wordListSurvivesTheRoundTrip() {
		CompressedData data = new CompressedData();
		data.setTitle("words");
		data.setFlag(true);
		data.setStringList(new ArrayList<String>(Arrays.asList("a", "b")));
		ArrayList<Word> words = new ArrayList<Word>();
		// Only the id 7 and the word are compared after the round trip; the other constructor
		// values are not checked.
		words.add(new Word(7, "planet", "a body circling a star", "", "", new ArrayList<CrossLink>()));
		data.setWordList(words);

		byte[] bytes = CompressedData.serialize(data);
		CompressedData back = (CompressedData) CompressedData.deserialize(bytes);

		assertEquals("words", back.getTitle());
		assertTrue(back.getFlag());
		assertEquals(Arrays.asList("a", "b"), back.getStringList());
		assertEquals("planet", back.getWordList().get(0).getWord());
		assertEquals(7, back.getWordList().get(0).getId());
	}

	@Test(timeout = 10000)
	public void dataCutShortGivesNullAndDoesNotHang() {
		byte[] bytes = CompressedData.serialize(new ArrayList<String>(Arrays.asList("a", "b")));
		// Cutting the bytes of a two-string list in half stops the stream partway through, and
		// deserialize must return null.
		assertNull(CompressedData.deserialize(Arrays.copyOf(bytes, bytes.length / 2)));
	}
}
