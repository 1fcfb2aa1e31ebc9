/*
 * Pairs a display name with an integer id; toString returns the name, so printing the item shows
 * only its name.
 */
package com.quareren.minshi.greatteacher.protocol;

import com.external.activeandroid.annotation.Table;

@Table(name = "wk_products")
public class CHOOSE_DAILOG_ITEMS {
	public String ItemName;
	public int D_ID;
	@Override
	public String toString() {
		return ItemName;
	}
	
	public String getItemName() {
		return ItemName;
	}

	public void setItemName(String itemName) {
		ItemName = itemName;
	}

	public int getD_ID() {
		return D_ID;
	}
	public void setD_ID(int d_ID) {
		D_ID = d_ID;
	}

	

}
