/*
 * Base for requests whose subclasses give their fields as a named map.
 */
package com.belmera.lovebaby.http.req;

import java.util.Map;

public abstract class AbsMultiRequest extends AbsRequest{
	public abstract Map<String,Object> toMap();
}
