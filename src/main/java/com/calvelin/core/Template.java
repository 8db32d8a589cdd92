package com.calvelin.core;

import com.calvelin.exceptions.CALVELINCustomException;
import com.calvelin.vo.BaseVO;

public interface Template {
	
	/**
	 * Builds a value object from the given input; failures surface as CALVELINCustomException.
	 */
	public BaseVO populate(final Object obj) throws CALVELINCustomException;

}
