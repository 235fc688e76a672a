package com.welravia.android.mc.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class McExceptionUtil {

	public static void put(String msg) {
		if (TextUtils.isEmpty(msg)) {
			return;
		}
		if (!UpdateUtil.checkSdCardStatus()) {
			return;
		}
		try {
			String sdRootPath = UpdateUtil.getSdCardRootPath();
			File dataFile = new File(sdRootPath + "/data");
			if (!dataFile.exists()) {
				dataFile.mkdir();
			}
			File file = new File(sdRootPath + "/data", "mc_excep.txt");
			if (!file.exists()) {
				file.createNewFile();
			} else {
				if (file.length() > 100 * 1024) {
					File back_file = new File(sdRootPath + "/data",
							"mc_excep_bak.txt");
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
			McLog.e(e.getMessage());
		}
	}
}
