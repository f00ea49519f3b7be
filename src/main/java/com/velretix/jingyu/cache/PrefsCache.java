/*
 * Key-value store backed by a named SharedPreferences file, with an in-memory Guava cache in front
 * of it. Writes go to both the cache and the file, using commit; reads come from the cache and
 * load from the file on a miss. Objects are stored as fastjson JSON under their class's canonical
 * name, so each store holds one object per class.
 */
package com.velretix.jingyu.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.google.common.cache.Cache;
import com.google.common.cache.CacheBuilder;
import com.velretix.jingyu.application.JingYuApplication;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

/**
 * SharedPreferences 缓存类
 */
public final class PrefsCache {
	private Object lock = new Object();
	public String prefsName;
	public SharedPreferences prefs;

	public Cache<String, String> cache;

	public PrefsCache(final String name) {
		synchronized (lock) {
			prefsName = name;
			// Keeps up to 1000 entries; an evicted entry is loaded again from the file on its next
			// read.
			if (cache == null) {
				//最多缓存1000条
				cache = CacheBuilder.newBuilder().maximumSize(1000).build();
			}
		}
	}

	public final <T> void putObject(final T value) {
		if (value != null) {
			putString(value.getClass().getCanonicalName(), JSON.toJSONString(value));
		}
	}

	public final void putString(final String key, final String value) {
		// An empty key or value is ignored, so a stored value cannot be overwritten with an empty
		// string; removeObject is the way to delete a class entry.
		if (!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value)) {
			cache.put(key, value);
			prefs = JingYuApplication.getInstance().getSharedPreferences(
					prefsName, Context.MODE_PRIVATE);
			Editor editor = prefs.edit();
			editor.putString(key, value);
			// commit writes synchronously, so this call blocks the caller until the file is
			// written.
			editor.commit();
		}
	}

	public final <T> T getObject(final Class<T> clazz) {
		T t = null;
		try {
			// A missing entry parses to null; parse errors are printed and null is returned.
			t = JSON.parseObject(getString(clazz.getCanonicalName()), clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return  t;
	}

	public final String getString(final String key) {
		String value = "";
		try {
			// Cache.get runs the loader only on a miss and caches what it returns, so a key absent
			// from the file is cached as its default value too.
			value = cache.get(key, new Callable<String>() {
				@Override
				public String call() throws Exception {
					prefs = JingYuApplication.getInstance().getSharedPreferences(
							prefsName, Context.MODE_PRIVATE);
					return prefs.getString(key, "");
				}
			});
		} catch (ExecutionException e) {
			e.printStackTrace();
		}
		return value;
	}

	public final void removeObject(Class clazz) {
		String key = clazz.getCanonicalName();
		try {
			// The entry is dropped from both the cache and the file, so the next read loads
			// nothing for this class.
			cache.invalidate(key);
		} catch (Exception e) {
		}
		prefs = JingYuApplication.getInstance().getSharedPreferences(
				prefsName, Context.MODE_PRIVATE);
		prefs.edit().remove(key).commit();
	}
}
