/*
 * Reuses the parent's paging fields and query as they are, giving only a separate type.
 */
package com.belmera.lovebaby.http.req;

/**
 * 老师介绍请求类
 * 
 * 
 */
public class ReqLoveChannelTeacher extends ReqLoveChannelBaby{

	public ReqLoveChannelTeacher(int pageNo, int pageSize) {
		super(pageNo, pageSize);
	}

}
