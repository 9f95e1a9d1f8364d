/*
 * Mutable state for a payment screen, read and written through public fields; unset numbers start
 * at zero and unset strings at null.
 */
package cn.zaldalio.lhoba.pay;

/**
 * 支付页的点菜单与优惠券状态。couponChoice："-1" 不用券，"0"/"1" 用券
 */
public class CarteStatus {
	public String couponChoice = "-1";
	public String couponId;
	public String couponName;
	public String couponType;
	public String couponDesc;
	public String couponValidTime;
	public String couponRestrictCost;
	public String carteid;
	public float couponValue;
	public float carteAmount;
	public int carteStep;
	public int couponMode;
	public boolean couponAvailable;
}
