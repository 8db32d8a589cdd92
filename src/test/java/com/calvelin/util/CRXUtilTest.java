/*
 * Starts the framework once for the class and registers a Template service factory that makes a
 * fresh template for each bundle that obtains it and records it in SERVED. Each test then checks
 * which bundle's context obtained the instance that CRXUtil returns. With Sling bindings on the
 * request, that is the system bundle; without them, it is CRXUtil's own bundle.
 */
package com.calvelin.util;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.calvelin.core.Template;
import com.calvelin.example.Example;

import java.util.HashMap;
import java.util.Map;

import org.apache.sling.servlethelpers.MockSlingHttpServletRequest;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;
import org.osgi.framework.launch.Framework;

/**
 * Each bundle gets its own instance, which shows whose context found it.
 */
public class CRXUtilTest {

	/**
	 * Static because the factory and the tests share it; a bundle that gets the service again
	 * after a full unget replaces its entry.
	 */
	private static final Map<Bundle, Template> SERVED = new HashMap<>();

	private static Framework framework;

	@BeforeClass
	public static void startFramework() throws Exception {
		framework = Example.start();
		framework.getBundleContext().registerService(Template.class, new ServiceFactory<Template>() {
			@Override
			public Template getService(final Bundle bundle, final ServiceRegistration<Template> registration) {
				// Every template returns null; only its identity matters, since it tells which
				// bundle it was made for.
				Template template = obj -> null;
				SERVED.put(bundle, template);
				return template;
			}

			@Override
			public void ungetService(final Bundle bundle, final ServiceRegistration<Template> registration,
					final Template service) {
			}
		}, null);
	}

	@AfterClass
	public static void stopFramework() throws Exception {
		framework.stop();
	}

	@Test
	public void requestWithBindingsFindsServiceThroughScriptHelper() {
		MockSlingHttpServletRequest request = new MockSlingHttpServletRequest(null);
		Example.bind(request, framework);
		Template found = CRXUtil.getServiceReference(Template.class, request);
		// The framework is itself the system bundle, the bundle whose context Example.bind gives
		// the script helper.
		assertSame(SERVED.get(framework), found);
	}

	@Test
	public void withoutBindingsFindsServiceThroughBundleContext() {
		Bundle bundle = FrameworkUtil.getBundle(CRXUtil.class);
		Template found = CRXUtil.getServiceReference(Template.class, new MockSlingHttpServletRequest(null));
		assertSame(SERVED.get(bundle), found);
		// The overload without a request must find the same per-bundle instance.
		assertSame(found, CRXUtil.getServiceReference(Template.class));
		BundleContext context = bundle.getBundleContext();
		context.ungetService(context.getServiceReference(Template.class));
		// One unget must leave the bundle holding no services, so the lookups above can leave at
		// most one use of the service outstanding.
		assertNull(bundle.getServicesInUse());
	}

}
