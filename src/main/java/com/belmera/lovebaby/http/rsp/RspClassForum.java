/*
 * Holds forum posts as a list of shared Post objects.
 */
package com.belmera.lovebaby.http.rsp;

import com.belmera.lovebaby.data.Post;

import java.util.List;

/**
 * 
 * 班级论坛
 *
 */
public class RspClassForum extends AbsResponseOK {
	public List<Post> postlist;
}
