package com.sylario.app.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Key-value cache kept as one file a key in the app's cache dir, so every screen and service of
 * the app sees the same values. A missing or unreadable key reads as null.
 */
public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
		dir.mkdirs();
	}

	public static ACache get(Context context) {
		return new ACache(new File(context.getCacheDir(), "ACache"));
	}

	public void put(String key, Serializable value) {
		// Written aside and renamed, so a reader on another thread never sees half a value.
		File tmp = new File(dir, key + ".tmp" + Thread.currentThread().getId());
		try {
			ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(tmp));
			out.writeObject(value);
			out.close();
		} catch (IOException e) {
			tmp.delete();
			return;
		}
		tmp.renameTo(new File(dir, key));
	}

	public Object getAsObject(String key) {
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(new File(dir, key)));
			try {
				return in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}

	public String getAsString(String key) {
		Object value = getAsObject(key);
		return value == null ? null : value.toString();
	}

	public Integer getAsInt(String key) {
		return (Integer) getAsObject(key);
	}

	/** 0 when the key is missing. */
	public long getAsLong(String key) {
		Object value = getAsObject(key);
		return value == null ? 0 : ((Number) value).longValue();
	}

	public void remove(String key) {
		new File(dir, key).delete();
	}
}
