/*
 * Holds drug search results in separate product and drug lists that share one entry type.
 */
package com.renleto.drugsprohet.bean;

import java.io.Serializable;
import java.util.List;

public class DrugSearchResultBean implements Serializable {
	public List<ResultBean> productList;
	public List<ResultBean> drugList;
	public static class ResultBean implements Serializable {
		public String productId;
		public String drugId;
		/**
		 * Text fields start as "" instead of null.
		 */
		public String specs = "";
		public Object packspecs;
		public String factory = "";
		public String commonname = "";
	}
}
