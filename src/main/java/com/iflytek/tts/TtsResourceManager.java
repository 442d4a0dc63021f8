/*
 * Finds voice resource packages installed under this engine's uid and reads their role lists and
 * raw resource location. A lazily created singleton holds the application context. Each call
 * queries the package manager again. fillRoleLists merges role labels and values across packages.
 * getResourcePackageName finds the first package offering a role, which getEngineConfig turns into
 * a role, offset and path string.
 */
package com.iflytek.tts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TtsResourceManager {
	private static final String TAG = "TtsResourceManager";	
	private static TtsResourceManager sInstance = null;

	private Context mContext;
	
	/**
	 * The first caller's context is used only for its application context, so any caller's context
	 * works.
	 */
	public static TtsResourceManager getInstance(Context context){
		if(sInstance == null){
			sInstance = new TtsResourceManager(context);
		}
		
		return sInstance;
	}
	
	private TtsResourceManager(Context context){
		// Keeping the application context avoids holding on to the activity that asked first.
		mContext = context.getApplicationContext();
	}
	
	public List<String> getResourcePackageNames() {
    	// Resource packages share this engine's uid
    	String[] allPackageNames = mContext.getPackageManager().getPackagesForUid(android.os.Process.myUid());
    	// The list is copied into an ArrayList because the Arrays.asList view does not support
    	// remove.
    	List<String> allPackageNameList = new ArrayList<String>(Arrays.asList(allPackageNames));
    	Log.d(TAG, "[getResourcePackageNames]allPackageNameList.size:"
    			+ allPackageNameList.size());
    	// Removes the engine itself so only resource packages remain; an empty result means no
    	// voices are installed.
    	allPackageNameList.remove(mContext.getPackageName());
    	Log.d(TAG, "[getResourcePackageNames]allPackageNameList.size(removed self):"
    			+ allPackageNameList.size());
    	return allPackageNameList;
	}

	/**
	 * Packages are checked in package-manager order; the first whose role values contain the role
	 * wins, and null means none does.
	 */
	public String getResourcePackageName(String role){
    	List<String> resourcePackageList = getResourcePackageNames();
    	for(String resourcePackageName : resourcePackageList){
    		Context friendContext = null;
			try {
				friendContext = mContext.createPackageContext(
						resourcePackageName, Context.CONTEXT_IGNORE_SECURITY);
	    		Resources resources = friendContext.getResources();
	    		// This is this engine's array id applied to the other package's resources, so each
	    		// resource package must assign the same ids.
	    		String[] roleValues = resources.getStringArray(R.array.array_role_values);
	    		for(String roleValue : roleValues){
	    			if(roleValue.equals(role)){
	    				return resourcePackageName;
	    			}
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
    	
    	return null;
	}
	
	public void fillRoleLists(ArrayList<String> entryList, ArrayList<String> valueList){
    	List<String> resourcePackageList = getResourcePackageNames();
    	for(String resourcePackageName : resourcePackageList){
    		Log.d(TAG, "[fillRoleLists]resourcePackageName:" + resourcePackageName);
    		Context friendContext = null;
			try {
				friendContext = mContext.createPackageContext(
						resourcePackageName, Context.CONTEXT_IGNORE_SECURITY);
				
	    		Resources resources = friendContext.getResources();
	    		
	    		Log.d(TAG, "[fillRoleLists]");
	    		
	    		// Either list may be null to skip it; values are appended package by package in
	    		// the same order as entries, so indexes line up when each package's two arrays
	    		// have equal length.
	    		if(entryList != null){
		    		String[] roleEntries = resources.getStringArray(R.array.array_role_entries);
		    		Log.d(TAG, "[fillRoleLists]entries.length:" + roleEntries.length);
		    		for(String roleEntry : roleEntries){
		    			Log.d(TAG, "[fillRoleLists]entry:" + roleEntry);
		    			entryList.add(roleEntry);
		    		}
	    		}
	    		if(valueList != null){
		    		String[] roleValues = resources.getStringArray(R.array.array_role_values);
		    		Log.d(TAG, "[fillRoleLists]values.length:" + roleValues.length);
		    		for(String roleValue : roleValues){
		    			Log.d(TAG, "[fillRoleLists]value:" + roleValue);
		    			valueList.add(roleValue);
		    		}
	    		}
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}
	}
	
	/**
	 * Returns an empty string when no package offers the role or any step throws.
	 */
	public String getEngineConfig(String role){
		String ttsParamString = "";
		Log.d(TAG, "[getEngineConfig]role:" + role);
		try {

			String friendPackageName = getResourcePackageName(role);
			Log.d(TAG, "[getEngineConfig]friendPackageName:" + friendPackageName);
			if(!TextUtils.isEmpty(friendPackageName)){
				Context friendContext = mContext.createPackageContext(
						friendPackageName, Context.CONTEXT_IGNORE_SECURITY);
				String resourcePath = friendContext.getPackageResourcePath();
				Log.d(TAG, "[getEngineConfig]PackageResourcePath:" + resourcePath);

				Resources friendResources = friendContext.getResources();
				AssetFileDescriptor afd = friendResources
						.openRawResourceFd(R.raw.resource);
				long offset = afd.getStartOffset();
				Log.d(TAG, "[getEngineConfig]StartOffset:" + offset);
				// Only the start offset is kept before closing; for role 3 at offset 4096 the
				// result is role=3;offset=4096;path= followed by the package file path.
				afd.close();

				ttsParamString = String.format("role=%s;offset=%d;path=%s;", role, offset, resourcePath);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d(TAG, "[getEngineConfig]" + ttsParamString);
		
		return ttsParamString;
	}
}
