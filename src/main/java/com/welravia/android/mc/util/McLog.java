package com.welravia.android.mc.util;

import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class McLog {
	
	private static final String MC_TAG = "com.welravia.android.mc";
	
	public static void i(String msg){
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Log.i(MC_TAG, msg);
		mcLog(msg);
	}
	
	public static void d(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Log.d(MC_TAG, msg);
		mcLog(msg);
	}

	public static void e(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		Log.e(MC_TAG, msg);
		mcLog(msg);
	}

	private static void mcLog(String msg) {
		if (!UpdateUtil.checkSdCardStatus()) {
			return;
		}
		try {
			String sdRootPath = UpdateUtil.getSdCardRootPath();
			File dataFile = new File(sdRootPath + "/data");
			if (!dataFile.exists()) {
				dataFile.mkdir();
			}
			File file = new File(sdRootPath + "/data", "mc_tmp.txt");
			if (!file.exists()) {
				file.createNewFile();
			} else {
				if (file.length() > 1024 * 1024) {
					File back_file = new File(sdRootPath + "/data",
							"mc_tmp_back.txt");
					if (!back_file.exists()) {
						back_file.createNewFile();
					} else {
						back_file.delete();
						back_file.createNewFile();
					}
					FileInputStream finput = new FileInputStream(file);
					FileOutputStream foutput = new FileOutputStream(back_file);
					byte[] bf = new byte[1024];
					int len = -1;
					while ((len = finput.read(bf)) != -1) {
						foutput.write(bf, 0, len);
					}
					finput.close();
					foutput.close();
					file.delete();
					file.createNewFile();
				}
			}
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dtime = sdf.format(new Date());
			FileWriter fw = new FileWriter(file, true);
			fw.write(dtime + "     " + msg + "\n");
			fw.close();
		} catch (IOException e) {
		}
	}
}
