package com.seltavik.mw.dto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.zip.DataFormatException;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

/**
 * Holder for a title, label and word lists, plus static helpers that turn any Serializable object
 * into deflated bytes and back. Serializing an instance writes every non-transient field, so the
 * elements of stringList and wordList must be serializable too.
 */
public class CompressedData implements Serializable{

	
	private int count=0;
	private String title;
	private String label;
	private ArrayList<String> stringList;
	private ArrayList<Word> wordList = null;
	private boolean flag;

	
	
	/**
	 * Serialize and compress an object
	 * @param obj Object (must be serializable)
	 * @return Compressed data
	 */
	public static byte[] serialize(Object obj) {
	    byte[] b = null;

	    try {
	        ByteArrayOutputStream baos = new ByteArrayOutputStream();
	        ObjectOutputStream oos = new ObjectOutputStream(baos);
	        oos.writeObject(obj);

	        // The compressed bytes are what gets returned. deserialize reverses the steps: it
	        // inflates first, then reads the object.
	        b = compress(baos.toByteArray());
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    // Null if writing or compressing threw, so callers must check for null before storing the
	    // result.
	    return b;
	}

	/**
	 * Decompressed and deserialize data
	 * @param b Compresed data
	 * @return Object (must be serializable)
	 */
	public static Object deserialize(byte[] b) {
	    Object obj = null;

	    try {
	        // decompress hands back its input unchanged on failure. The object stream then fails
	        // on those bytes, so the result is null rather than an exception.
	        b = decompress(b);
	        ByteArrayInputStream bais = new ByteArrayInputStream(b);

	        ObjectInputStream ois = new ObjectInputStream(bais);
	        obj = ois.readObject();
	    } catch (IOException e) {
	        e.printStackTrace();
	    } catch (ClassNotFoundException e) {
	        e.printStackTrace();
	    } catch (Exception e) {
	        e.printStackTrace();
	    }

	    return obj;
	}

	/**
	 * Compression using native deflator
	 * @param data Data to compress
	 * @return Compressed data, an empty array for null or empty data, or original if an error occured
	 */
	public static byte[] compress(byte[] data) {
	    // Null and empty input both give a new empty array. Passing that to deserialize yields
	    // null.
	    if (data == null || data.length == 0) {
	        return new byte[0];
	    }

	    byte[] output = new byte[0];

	    Deflater compresser = new Deflater();

	    compresser.setInput(data);
	    // finish() must come before the loop. Without it the deflater never reports finished() and
	    // the loop keeps calling deflate.
	    compresser.finish();
	    // The initial capacity is only a size hint; the stream grows if the output is larger.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream(
	            data.length);
	    try {
	        byte[] buf = new byte[1024];
	        while (!compresser.finished()) {
	            int i = compresser.deflate(buf);
	            bos.write(buf, 0, i);
	        }
	        output = bos.toByteArray();
	    } catch (Exception e) {
	        output = data;
	        System.err.println("Compression failed! Returning the original data...");
	        e.printStackTrace();
	    }
	    compresser.end();
	    return output;
	}

	/**
	 * Decompression using native inflator
	 * @param data Data to decompress
	 * @return Decompressed data, an empty array for null or empty data, or original if an error occured
	 */
	public static byte[] decompress(byte[] data) {
	    if (data == null || data.length == 0) {
	        return new byte[0];
	    }

	    byte[] output = new byte[0];

	    Inflater decompresser = new Inflater();

	    decompresser.setInput(data);

	    ByteArrayOutputStream bos = new ByteArrayOutputStream(data.length);
	    try {
	        byte[] buf = new byte[1024];
	        // Output is appended in 1024-byte chunks, in order, until the inflater reaches the end
	        // of the deflate stream; a stream cut short fails.
	        while (!decompresser.finished()) {
	            int i = decompresser.inflate(buf);
	            if (i == 0 && decompresser.needsInput() && !decompresser.finished()) {
	                throw new DataFormatException("Truncated deflate stream");
	            }
	            bos.write(buf, 0, i);
	        }
	        output = bos.toByteArray();
	    } catch (Exception e) {
	        // On failure the input is returned as is, so callers cannot tell failure from success
	        // by the return type.
	        output = data;
	        System.err.println("Decompression failed! Returning the compressed data...");
	    	e.printStackTrace();

	} 
	    decompresser.end();
	    return output;
	}
	
	
	
	public void setStringList(ArrayList<String> stringList) {
		this.stringList = stringList;
	}
	public ArrayList<String> getStringList() {
		return stringList;
	}
	public void setFlag(boolean f) {
		this.flag = f;
	}
	public boolean getFlag() {
		return flag;
	}
	public void setWordList(ArrayList<Word> wordList) {
		this.wordList = wordList;
	}
	public ArrayList<Word> getWordList() {
		return wordList;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitle() {
		return title;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getLabel() {
		return label;
	}
	
}
