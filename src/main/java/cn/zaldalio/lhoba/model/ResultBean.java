package cn.zaldalio.lhoba.model;

/**
 * 菜品一行：code=菜品ID, msg=菜名, data=图片, title=单价, url=单位, extra=类别, version=数量, total=0 按整数计
 */
public class ResultBean {
	private String code = "";
	private String msg = "";
	private String data = "";
	private String title = "";
	private String url = "";
	private String extra = "";
	private String version = "";
	private String token = "";
	private Integer total = 0;
	private Integer page = 0;
	private double score;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getExtra() {
		return extra;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public Integer getTotal() {
		return total;
	}

	public void setTotal(Integer total) {
		this.total = total;
	}

	public void setPage(Integer page) {
		this.page = page;
	}

	public double getScore() {
		return score;
	}

	public void setScore(double score) {
		this.score = score;
	}
}
