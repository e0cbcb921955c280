/*
 * Holds one word with its hint, definitions, examples and cross-links, and can travel in a Parcel
 * or through Java serialization. The full constructor splits tilde-separated definition and
 * example strings into lists. The Parcel constructor rebuilds an instance in the same order that
 * writeToParcel writes it.
 */
package com.seltavik.mw.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

@SuppressWarnings("serial")
public class Word implements Parcelable, Serializable{

	private int id;
	private String word;
	private String hint;
	private ArrayList<String> definitions;
	private ArrayList<String> examples;
	private ArrayList<CrossLink> crossLinks;
	
	/**
	 * Leaves crossLinks null; only the two text lists start empty.
	 */
	public Word() {
		definitions = new ArrayList<String>();
		examples = new ArrayList<String>();
	}
	
	public Word(int id , String word , String hint , String definition, String example,  ArrayList<CrossLink> relatedLinks) {
		this.id = id;
		this.word = word;
		this.hint = hint;
		this.crossLinks = relatedLinks;
		
		// Both strings must be non-null. Splitting "a~b~" gives [a, b], because split drops
		// trailing empty pieces, and an empty string gives one empty entry.
		String[] sdef = definition.split("~");
		String[] sex = example.split("~");
		
		definitions = new ArrayList<String>();
		for (int i = 0; i < sdef.length; i++) {
			definitions.add(i , sdef[i]);
		}
		
		examples = new ArrayList<String>();
		for (int i = 0; i < sex.length; i++) {
			// Only the first hyphen becomes a colon: "run - move - fast" gives "run : move -
			// fast".
			examples.add(i , sex[i].replaceFirst("-", ":"));
		}
	}
	
	protected Word(Parcel in) {
		id = in.readInt();
		word = in.readString();
		hint = in.readString();
		definitions = in.createStringArrayList();
		examples = in.createStringArrayList();
		// A null crossLinks written by writeTypedList comes back as null here.
		crossLinks = in.createTypedArrayList(CrossLink.CREATOR);
	}

	public static final Creator<Word> CREATOR = new Creator<Word>() {
		@Override
		public Word createFromParcel(Parcel in) {
			return new Word(in);
		}

		@Override
		public Word[] newArray(int size) {
			return new Word[size];
		}
	};

	public int getId() {
		return id;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public ArrayList<String> getDefinitions() {
		return definitions;
	}

	public ArrayList<String> getExamples() {
		return examples;
	}
	
	public ArrayList<CrossLink> getCrossLinks() {
		return crossLinks;
	}

	public void setCrossLinks(ArrayList<CrossLink> crossLinks) {
		this.crossLinks = crossLinks;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(id);
		dest.writeString(word);
		dest.writeString(hint);
		dest.writeStringList(definitions);
		dest.writeStringList(examples);
		
		dest.writeTypedList(crossLinks);
	}
	
	
}
