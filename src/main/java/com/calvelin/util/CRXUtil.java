package com.calvelin.util;

import java.util.Arrays;

import org.apache.sling.api.SlingHttpServletRequest;
import org.apache.sling.api.scripting.SlingBindings;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceReference;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * The Class CRXUtil acts as a utility class. It has accessors for getting service references of OSGI and 
 * Sling based services on the server. 
 *
 */
public final class CRXUtil {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = LoggerFactory.getLogger(CRXUtil.class);
	
	private CRXUtil() {
		
	}

	/**
	 * (OSGi & SLING) Get a reference for a service class on the server. This method can work for any 
	 * OSGi & Sling service on the server.
	 *
	 * @param <T> Any service classes
	 * @param clazzName the clazz name
	 * @param request the request
	 * @return T Service Class
	 */
	public static <T> T getServiceReference(final Class<T> clazzName, final SlingHttpServletRequest request) {
		LOGGER.info(":Inside getServiceReference() --> ");
		T serviceRef;
		// Sling stores its script bindings under this class name; outside a script context the
		// attribute is null.
		SlingBindings sb = (SlingBindings) request.getAttribute(SlingBindings.class.getName());
	    if (sb == null) {
	        // Without bindings, fall back to a plain OSGi lookup through the bundle context.
	        serviceRef = getServiceReference(clazzName);
	    } else {
	        serviceRef = sb.getSling().getService(clazzName);
	    }
		LOGGER.info(":Exiting getServiceReference() --> ");
	    
	    return serviceRef;
	}
	
	/**
	 * (OSGi) Get a reference for a service class on the server. This method can work for any 
	 * OSGi service on the server.
	 *
	 * @param <T> Any service classes
	 * @param clazzName the clazz name
	 * @return T Service Class
	 */
	@SuppressWarnings("unchecked")
	public static <T> T getServiceReference(final Class<T> clazzName) {
		LOGGER.info(":Inside getServiceReference() --> ");
		// Requires clazzName to be loaded by an OSGi bundle; otherwise getBundle returns null.
		BundleContext bundleContext = FrameworkUtil.getBundle(clazzName).getBundleContext();
		// Looks up by fully qualified name, so the service must be registered under clazzName
		// itself.
		ServiceReference osgiRef = bundleContext.getServiceReference(clazzName.getName());
		ServiceReference[] used = bundleContext.getBundle().getServicesInUse();
		T serviceRef = (T) bundleContext.getService(osgiRef);
		if (used != null && Arrays.asList(used).contains(osgiRef)) {
			// Holds one usage per bundle.
			bundleContext.ungetService(osgiRef);
		}
		LOGGER.info(":Exiting getServiceReference() --> ");
	    
	    return serviceRef;
	}
	
}
