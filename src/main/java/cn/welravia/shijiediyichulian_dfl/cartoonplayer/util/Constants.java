/*
 * Groups integer and string codes into nested classes so callers can name values instead of
 * writing literals. Values repeat across groups and within some of them, so a number alone says
 * nothing; compare it with the constant from the group that fits the context.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

public class Constants {
	
	public class closed_dialog{
		public static final int original = 0;
		public static final int order = 1;
	}
	public class play_method{
		public static final int other = 0;
		public static final int playcomplete = 1;
	}
	
	public class Load_Type{
		public static final int load_type = 1;
		public static final int carousel_type = 2;
		public static final int recomment_type = 3;
	}
	
	public class  Order_From_Type{
		public static final int home_page = 1;
		public static final int home_catelog = 2;
		public static final int player_catelog = 3;
		public static final int player_play = 4;
		public static final int download_catelog = 5;
		public static final int carousel_item = 6;
	}
	
	public class Continued_Type{
		public static final int uncontined = 0;
		public static final int continued = 1;
	}
	
	public class Chapter_Type{
		public static final int chapter_home_page = 0;
		public static final int chapter_player = 1;
	}
	
	/**
	 * Mixes int codes and String codes; compare the String ones with equals, since == checks
	 * identity.
	 */
	public class Carousel{
		public static final int carousel = 0;
		public static final int Start_Up1 = 1;
		public static final int Start_Up2 = 2;
		public static final String carousel_type_one = "1";
		public static final String carousel_type_two = "2";
		public static final String carousel_type_three = "3";
		public static final String carousel_type_four = "4";
		public static final String carousel_type_five = "5";
	}
	
	public class RequestUesrInfoStatus{
		public static final int TOKEN = 0;
		public static final int USERINFO = 1;
	}
	
	/**
	 * Two separate pairs: ONLINE and OFFLINE use 1 and 2, while STATUS_ON and STATUS_OFF use 0 and
	 * 1, so 1 means ONLINE in one pair and STATUS_OFF in the other.
	 */
	public class WorksStatus{
		public static final int ONLINE = 1;
		public static final int OFFLINE = 2;
		public static final int STATUS_ON = 0;
		public static final int STATUS_OFF = 1;
	}
	public class DeviceType {
		public static final int IMSI_TYPE = 3;
		public static final int MAC_TYPE = 5;
	}	
	
	public class Chapter{
		public static final String FREE = "1";
		public static final String NOFREE = "0";
		public static final String SERIAL = "1";
		public static final String NOSERIAL = "0";
	}
	
	public class IntentPlayersType{
		public static final int Intent_Players = 0;
		public static final int Intent_External = 1;		
	}
	
	public class WatchType {
		public static final int LandScape = 0;
		public static final int Portrait = 1;
	}
	
	/**
	 * An int, unlike Chapter.NOFREE, which is the String "0"; the two are not interchangeable.
	 */
	public class Auth{
		public static final int NOFREE = - 1;
	}
	
	public class BindType{
		public static final int UNBIND = 0;
		public static final int BIND = 1;
	}
	
	/**
	 * SUCCESS and BUY are both 1, so they cannot both be case labels in one switch.
	 */
	public class OrderResult{
		public static final int FAIL = 0;
		public static final int SUCCESS = 1;
		public static final int BUY = 1;
	}
	
	public class DialogType{
		public static final int LOGIN = 1;
		public static final int BIND = 2;
		public static final int SWITCH_ACCOUNT = 3;
	}
}
