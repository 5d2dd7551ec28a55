/*
 * Holds an order string with optional extension data and writes both into a JSON object under the
 * keys "order" and "extension".
 */
package com.zeus.sdk.order;

import com.alibaba.fastjson.JSONObject;

public class PayOrder {

	private String order;
	private String extension;//扩展数据

	public PayOrder(String order, String extension){
	    this.order = order;
	    this.extension = extension;
	}

	public String getExtension(){
	    return extension;
	}

	public String toJsonString(){
	    JSONObject json = new JSONObject();
	    json.put("order", order);
	    json.put("extension", extension);
		return json.toJSONString();
	}

}
