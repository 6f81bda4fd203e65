/*
 * Reuses the parent's paging fields and query as they are, giving only a separate type.
 */
package com.belmera.lovebaby.http.req;

/**
 * 园长介绍类
 * 
 *
 */
public class ReqLoveChannelPrinciple extends ReqLoveChannelBaby{

	public ReqLoveChannelPrinciple(int pageNo, int pageSize) {
		super(pageNo, pageSize);
	}

}
