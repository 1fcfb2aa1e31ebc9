/*
 * Holds a list of commission rule entries, with a getter and setter; the list stays null until
 * set.
 */
package com.quareren.minshi.greatteacher.protocol;

import java.util.List;

public class COURSECOMMISSIONLIST {
    
	List<COURSECOMMISSIONENTITY> commission_rule;

	public List<COURSECOMMISSIONENTITY> getCommission_rule() {
		return commission_rule;
	}

	public void setCommission_rule(List<COURSECOMMISSIONENTITY> commission_rule) {
		this.commission_rule = commission_rule;
	}
}
