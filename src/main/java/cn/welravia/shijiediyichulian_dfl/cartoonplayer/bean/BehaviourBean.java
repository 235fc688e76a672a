package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

/**
 * One behaviour log record. All of its fields are strings, including the version and the creation
 * time.
 */
public class BehaviourBean {
	/**
	 * 行为
	 */
	public String corritor;
	
	/**
	 * 版本号
	 */
	public String version;
	
	/**
	 * 对象
	 */
	public String page;
	
	/**
	 * 来源
	 */
	public String posinfo;
	
	/**
	 * 渠道
	 */
	public String appname;
	
	/**
	 * 内容ID
	 */
	public String contentcode;
	
	/**
	 * 创建时间
	 */
	public String createtime;
	
	/**
	 * 行为-对象
	 */
	public String corritor_relation;
	
	/**
	 * 终端信息
	 */
	public String ua;
}
