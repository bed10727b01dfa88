/*
 * Holds at most thirty elements added through add, dropping the bottom, oldest entry whenever
 * thirty are already held.
 */
package com.calrovia.ble.business.detect.common;

import java.util.Stack;

/**
 * 
 *限容栈
 */
public class BoundedStack extends Stack {

	/*固定容量*/
	private int maxSize = 30;
	
	
	@Override
	public synchronized boolean add(Object object) {
		int size = size();
		if(size>=maxSize){
			remove(size - maxSize);
		}
		return super.add(object);
	}

}
