/*
 * Deletes the entries inside each subdirectory of the app's data directory, keeping any entry
 * whose path contains "lib".
 */
package com.tencent.tmgp.t3;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Utils {

	public static void CleanLocalData(Context context){
		
		File filesDir = context.getFilesDir();
		String dataDirPath = filesDir.getParent();
		
		File dir = new File(dataDirPath);
		File[] children = dir.listFiles();
		
		for(File child : children){
			File entries[] = child.listFiles();
			// listFiles() returns null for plain files
			if(entries == null){
				continue;
			}
			
			for( File entry : entries){
				// The substring test matches anywhere in the full path. File.delete reports
				// failure by returning false, which is ignored here.
				if(!entry.getPath().contains("lib")){
					Log.w("LaunchActivity", entry.getPath());
					try{
						entry.delete();
					}catch(Exception e){
						Log.e("LaunchActivity", e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
	}

}
