// Stand-in for the channel game SDK's pay order; transNum is set when the order is paid.
package com.yayawan.domain;

public class YYWOrder {
	public String orderId;
	public String goods;
	public Long money;
	public String ext;
	public String transNum;

	public YYWOrder(String orderId, String goods, Long money, String ext) {
		this.orderId = orderId;
		this.goods = goods;
		this.money = money;
		this.ext = ext;
	}
}
