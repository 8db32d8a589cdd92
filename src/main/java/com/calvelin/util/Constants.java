/*
 * Holds shared string constants as public static final fields: response status words, JCR and
 * template property names, absolute template paths and path segments.
 */
package com.calvelin.util;

/**
 * 
 * The Class Constants has all the constant variables used across the application.
 *
 */
public class Constants {

	public static final String FAILURE_RESPONSE = "failure";
	public static final String SUCCESS_RESPONSE = "success";

	/**
	 * Each name keeps its namespace prefix before the colon and must match the repository name
	 * exactly.
	 */
	public static final String JCR_CONTENT = "jcr:content";
	public static final String JCR_DATA = "jcr:data";
	public static final String CQ_TEMPLATE = "cq:template";

	public static final String CHARTPACK_TEMPLATE = "/apps/calvelin/templates/chartPackTemplate";
	public static final String PRECISION_FORMAT_TEMPLATE = "/apps/calvelin/templates/precisionFormatTemplate";
	
	public static final String SLASH = "/";
	public static final String PAR = "par";
	
}
