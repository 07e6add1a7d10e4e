package com.tencent.tmgp.t3;

import android.content.Context;
import android.util.Log;

import java.io.File;

public class Utils {

	/**
	 * Deletes entries one level inside each folder of the app data directory, skipping paths
	 * containing "lib". Non-empty subfolders remain, since File.delete() fails on them.
	 */
	public static void CleanLocalData(Context context){
		
		File tempfile = context.getFilesDir();
		String fileStr = tempfile.getParent();
		
		File dir = new File(fileStr);
		File[] file = dir.listFiles();
		
		for(File f1 : file){
			File f2[] = f1.listFiles();
			// listFiles() returns null for plain files
			if(f2 == null){
				continue;
			}
			
			for( File f : f2){
				if(!f.getPath().contains("lib")){
					Log.w("LaunchActivity", f.getPath());
					try{
						f.delete();
					}catch(Exception e){
						Log.e("LaunchActivity", e.getMessage());
						e.printStackTrace();
					}
				}
			}
		}
	}

}
