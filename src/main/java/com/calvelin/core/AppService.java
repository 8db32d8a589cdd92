package com.calvelin.core;

import com.calvelin.exceptions.CALVELINCustomException;
import com.calvelin.vo.BaseVO;

import java.util.List;

/**
 * 
 * The interface AppService acts as the base interface for implementations. 
 * Methods are defined for the same.
 *
 */
public interface AppService {

	/**
	 * getList and getContent may throw CALVELINCustomException; insertContent and deleteContent
	 * declare none, so implementations cannot throw it there.
	 */
	public List<? extends BaseVO> getList(final Object obj) throws CALVELINCustomException;

	public BaseVO getContent(final Object obj) throws CALVELINCustomException;
	
	public BaseVO insertContent(final Object obj);
	
	public BaseVO deleteContent(final Object obj);

}
