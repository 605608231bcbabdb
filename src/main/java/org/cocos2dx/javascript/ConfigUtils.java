/*
 * Wraps named SharedPreferences files in a process-wide cache that holds one object per name.
 * Typed setters write each value synchronously, and typed getters fall back to a default. Both
 * getConfig and the constructor need AppActivity.getContext() to return a live context.
 */
package org.cocos2dx.javascript;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;

public class ConfigUtils {

	/**
	 * Keyed by the upper-cased name while the file is opened with the name as given. So
	 * getConfig("app") followed by getConfig("APP") returns the same object, backed by the file
	 * named app.
	 */
	private static HashMap<String,ConfigUtils> S_CONFIGS = new HashMap<String, ConfigUtils> ();

	private SharedPreferences m_File;
	
	public static ConfigUtils getConfig() {
		return getConfig( AppActivity.getContext().getPackageName() );
	}

	public static ConfigUtils getConfig(String name) {
		String key = name.toUpperCase();
		if ( S_CONFIGS.containsKey(key) ) {
			return S_CONFIGS.get(key);
		}
		ConfigUtils config = new ConfigUtils(name);
		S_CONFIGS.put(key, config);
		return config;
	}

	public ConfigUtils(String name) {
		m_File = AppActivity.getContext().getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	public void setProperty(String name, String value) {
		SharedPreferences.Editor editor = m_File.edit();
		editor.putString(name, value);
		// commit writes to disk before returning, so the value is stored before the next call; its
		// boolean result is not checked.
		editor.commit();
	}

	public void setProperty(String name, boolean value) {
		SharedPreferences.Editor editor = m_File.edit();
		editor.putBoolean(name, value);
		editor.commit();
	}

	public void setProperty(String name, int value) {
		SharedPreferences.Editor editor = m_File.edit();
		editor.putInt(name, value);
		editor.commit();
	}

	public void setProperty(String name, long value) {
		SharedPreferences.Editor editor = m_File.edit();
		editor.putLong(name, value);
		editor.commit();
	}

	public void setProperty(String name, float value) {
		SharedPreferences.Editor editor = m_File.edit();
		editor.putFloat(name, value);
		editor.commit();
	}

	/**
	 * Each getter returns defValue when the key is absent; if the key was stored with another
	 * type, SharedPreferences throws ClassCastException.
	 */
	public String getPropertyAsString(String name,String defValue) {
		return m_File.getString(name, defValue);
	}

	public boolean getPropertyAsBool(String name,boolean defValue) {
		return m_File.getBoolean(name, defValue);
	}
	public int getPropertyAsInt(String name,int defValue) {
		return m_File.getInt(name, defValue);
	}
	public long getPropertyAsLong(String name,long defValue) {
		return m_File.getLong(name, defValue);
	}
	public float getPropertyAsFloat(String name,float defValue) {
		return m_File.getFloat(name, defValue);
	}
}
