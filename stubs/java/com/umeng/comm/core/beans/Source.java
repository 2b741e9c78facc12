// Stand-in for Umeng community's account source.
package com.umeng.comm.core.beans;

public enum Source {
	SELF_ACCOUNT
}
