package com.use.bwc;

/** Stand-in for the operator module's init callback. */
public interface BwcInitCallback {
	void initOperator(String type);
}
