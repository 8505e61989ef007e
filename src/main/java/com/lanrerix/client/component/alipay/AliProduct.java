/*
 * Plain holder filled by the caller; every field is a public string that starts as null.
 */
package com.lanrerix.client.component.alipay;

/**
 * What is bought: shown text, price (yuan, as the pay list gives it) and the promotion id.
 */
public class AliProduct {
	public String subject;
	public String body;
	public String price;
	public String promotid;
}
