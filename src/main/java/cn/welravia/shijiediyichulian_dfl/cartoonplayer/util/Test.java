/*
 * Holds three fixed arrays of six JPEG image URLs each, kept as static sample data.
 */
package cn.welravia.shijiediyichulian_dfl.cartoonplayer.util;

/**
 * Contains only static constants. Nothing here is computed, loaded or checked at run time.
 */
public class Test {
	/**
	 * Each array lists the files 00.jpg through 05.jpg of a single directory, in order, so index n
	 * holds file 0n.jpg. Every array therefore has length 6.
	 */
	public static final String[] imageUrls_1 = {
	    "http://img0.picture-host.example//opftp//20130404//5205//20130124064137000000170811372//original//00.jpg", 
	    "http://img0.picture-host.example//opftp//20130404//5205//20130124064137000000170811372//original//01.jpg",
	    "http://img0.picture-host.example//opftp//20130404//5205//20130124064137000000170811372//original//02.jpg",
	    "http://img0.picture-host.example//opftp//20130404//5205//20130124064137000000170811372//original//03.jpg", 
	    "http://img0.picture-host.example//opftp//20130404//5205//20130124064137000000170811372//original//04.jpg", 
	    "http://img0.picture-host.example//opftp//20130404//5205//20130124064137000000170811372//original//05.jpg"
	   
	};	
	/**
	 * Same layout as imageUrls_1 but with a different directory. The blank lines inside the braces
	 * add no elements.
	 */
	public static final String[] imageUrls_2 = {

	    "http://img0.picture-host.example//opftp//20130406//5205//201304041200121334//original//00.jpg",
	    "http://img0.picture-host.example//opftp//20130406//5205//201304041200121334//original//01.jpg",
	    "http://img0.picture-host.example//opftp//20130406//5205//201304041200121334//original//02.jpg",
	    "http://img0.picture-host.example//opftp//20130406//5205//201304041200121334//original//03.jpg",
	    "http://img0.picture-host.example//opftp//20130406//5205//201304041200121334//original//04.jpg",
	    "http://img0.picture-host.example//opftp//20130406//5205//201304041200121334//original//05.jpg"

	};
	/**
	 * Same layout again. Final fixes only the array reference, so any caller can still replace an
	 * element of this public array.
	 */
	public static final String[] imageUrls_3 = {
		
		"http://img0.picture-host.example//opftp//20130406//5205//201304041200121325//original//00.jpg",
		"http://img0.picture-host.example//opftp//20130406//5205//201304041200121325//original//01.jpg",
		"http://img0.picture-host.example//opftp//20130406//5205//201304041200121325//original//02.jpg",
		"http://img0.picture-host.example//opftp//20130406//5205//201304041200121325//original//03.jpg",
		"http://img0.picture-host.example//opftp//20130406//5205//201304041200121325//original//04.jpg",
		"http://img0.picture-host.example//opftp//20130406//5205//201304041200121325//original//05.jpg"
		
	};

}
