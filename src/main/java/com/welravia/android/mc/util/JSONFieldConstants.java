package com.welravia.android.mc.util;

public class JSONFieldConstants {
	//消息ID
    public static final String FIELD_KEY_MessageId = "mid";
    //消息
    public static final String FIELD_KEY_Message = "msg";
    //反馈报告
    public static final String FIELD_KEY_Report = "rp";
}
