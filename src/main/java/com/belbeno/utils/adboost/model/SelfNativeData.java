/*
 * Package-private holder pairing an entry string with a list of SelfAdData contents.
 */
package com.belbeno.utils.adboost.model;

import java.util.List;

class SelfNativeData {
	
	public String entry;
	public List<SelfAdData> contents;
}
