package cn.welravia.shijiediyichulian_dfl.cartoonplayer.bean;

/**
 * One ordered product. The table above lists the defaults for absent values: "" for strings, 0 for
 * producttype and -1 for billtype.
 */
public class AuthticationListBean {
	/*
	参数名	描述	说明	备注
	productid	销售包ID		没有返回""
	productname	销售包名称 		
	productdescription	销售包描述		没有返回""
	lyf_id	公众帐号ID		没有返回""
	lyf_name	公众账号名称		没有返回""
	productno	产品编号		没有返回""
	producttype	产品类型	*0 没有返回	
	 * 1 免费产品
	 * 2包期产品
	 * 3包月 4 点播
	billtype	计费类型	*-1 没有返回	
	 * 1 包月
	 * 2 点播按点数
	 * 3 按流量
	 * 4 点播按次数
	 * 5 小分类
		paytype	支付类型	如果需要行为请求返回productno  * 是否需要产品验证      0否 1仅验证订购关系，2需要调用渠道进行鉴权  * 如果需要渠道鉴权或者支付需要 如果没有支付或鉴权allow返回 0	
	productprice	产品价格		没有返回""
	is_checkorder	是否需要验证平台订购关系	allow返回	没有返回0
	is_autoorder	是否需要自动订购	allow返回	没有返回0
	*/
	public String productid;
	public String productname;
	/**
	 * This field name differs from productdescription in the table above.
	 */
	public String prodcutdescription;
	public String lyf_id;
	public String lyf_name;
	public String productno;
	public int producttype;
	public int billtype;
	public String paytype;
	public String productprice;
	public int is_checkorder;
	public int is_autoorder;
}
