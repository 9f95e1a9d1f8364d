/*
 * Holds one dish row: identity, name, photo, price, unit, type and ordered quantity as text, plus
 * two integer flags, a prompt string and a numeric discount. Values pass through the setters and
 * getters unchanged.
 */
package cn.zaldalio.lhoba.model;

/**
 * 菜品一行（isNumDec 为 0 时数量按整数计）
 */
public class ResultBean {
	/**
	 * The string fields start empty, so an unset value reads back as "" rather than null.
	 */
	private String dishId = "";
	private String name = "";
	private String photo = "";
	/**
	 * price and num are both text; working out a line total means parsing both of them first.
	 */
	private String price = "";
	private String unit = "";
	private String type = "";
	private String num = "";
	private String discountPrompt = "";
	/**
	 * The two flags start at 0 but are boxed, so a setter given null stores null.
	 */
	private Integer isNumDec = 0;
	private Integer isCouponDish = 0;
	/**
	 * discount is a primitive double, so unlike the other fields it starts at 0.0 and can never be
	 * null.
	 */
	private double discount;

	public String getDishId() {
		return dishId;
	}

	public void setDishId(String dishId) {
		this.dishId = dishId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getDiscountPrompt() {
		return discountPrompt;
	}

	public void setDiscountPrompt(String discountPrompt) {
		this.discountPrompt = discountPrompt;
	}

	public Integer getIsNumDec() {
		return isNumDec;
	}

	public void setIsNumDec(Integer isNumDec) {
		this.isNumDec = isNumDec;
	}

	public void setIsCouponDish(Integer isCouponDish) {
		this.isCouponDish = isCouponDish;
	}

	public double getDiscount() {
		return discount;
	}

	public void setDiscount(double discount) {
		this.discount = discount;
	}
}
