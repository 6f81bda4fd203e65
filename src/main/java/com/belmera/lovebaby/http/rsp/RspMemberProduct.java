/*
 * Lists products with name, description, amount, valid period and id as strings; it can be
 * Java-serialized.
 */
package com.belmera.lovebaby.http.rsp;

import java.io.Serializable;
import java.util.List;

/**
 * 
 * 会员产品信息
 *
 */
public class RspMemberProduct extends AbsResponseOK implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public List <MemberProduct> products;

	/**
	 * As an inner class, each instance holds its enclosing RspMemberProduct, which serialization
	 * writes as well.
	 */
	public class MemberProduct implements Serializable{
		
		private static final long serialVersionUID = 1L;
		
		public String productName; //产品名
		public String productDesc; //产品描述
		public String amount; //产品金额
		public String validPeriod; //有效期限
		public String productId;
	}
	
}
