package cn.welravia.lib.http;

/**
 * One request parameter, a name and its value.
 */
public class NetRequestParams {
	private String name;
	private String value;

	public NetRequestParams(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
