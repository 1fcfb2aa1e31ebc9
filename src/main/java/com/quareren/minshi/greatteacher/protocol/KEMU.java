/*
 * Read-only subject node linked to its parent through pid, with level and spid also describing its
 * place in the hierarchy. MenuItemAdapter shows its name in each row.
 */
package com.quareren.minshi.greatteacher.protocol;

/**
 * 科目
 */
public class KEMU {

	private int id;		//ID
	private int pid;		//上级ID
	private int level;		//级别
	private String spid;	//上级路径
	private String name;	//名称

	public int getId() {
		return id;
	}

	public int getPid() {
		return pid;
	}

	public int getLevel() {
		return level;
	}

	public String getSpid() {
		return spid;
	}

	public String getName() {
		return name;
	}
}
