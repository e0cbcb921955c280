/*
 * Pairs an integer id with a name and can travel in a Parcel or through Java serialization; Word
 * rebuilds lists of these through CREATOR.
 */
package com.seltavik.mw.dto;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

@SuppressWarnings("serial")
public class CrossLink implements Parcelable, Serializable {

	private String name;
	private int id;
	
	public CrossLink(int id , String name) {
		this.id = id;
		this.name = name;
	}
	
	/**
	 * Reads the fields in the order writeToParcel writes them, name then id; changing one side
	 * without the other misreads every later value.
	 */
	protected CrossLink(Parcel in) {
		name = in.readString();
		id = in.readInt();
	}

	public static final Creator<CrossLink> CREATOR = new Creator<CrossLink>() {
		@Override
		public CrossLink createFromParcel(Parcel in) {
			return new CrossLink(in);
		}

		@Override
		public CrossLink[] newArray(int size) {
			return new CrossLink[size];
		}
	};

	public String getName() {
		return name;
	}

	public int getId() {
		return id;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.name);
		dest.writeInt(this.id);
	}
}
