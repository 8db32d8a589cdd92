/*
 * Runs an in-memory word store as an OSGi service inside a Felix framework started through Atomos,
 * and has CRXUtil look it up from a request twice: once with no script bindings and once with
 * Sling bindings attached. start must run before bind or any lookup, because both use the
 * framework's bundle context and the service is registered on it. All four AppService methods
 * share one insertion-ordered map.
 */
package com.calvelin.example;

import com.calvelin.core.AppService;
import com.calvelin.exceptions.CALVELINCustomException;
import com.calvelin.util.CRXUtil;
import com.calvelin.vo.BaseVO;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.felix.atomos.Atomos;
import org.apache.sling.api.scripting.SlingBindings;
import org.apache.sling.scripting.core.ScriptHelper;
import org.apache.sling.servlethelpers.MockSlingHttpServletRequest;
import org.osgi.framework.FrameworkUtil;
import org.osgi.framework.launch.Framework;

/**
 * A caller's AppService over words in memory, found with CRXUtil both ways.
 */
public final class Example implements AppService {

	/**
	 * Keys are the objects passed in, matched with equals, and LinkedHashMap keeps them in
	 * first-insertion order, so getList lists words in that order.
	 */
	private final Map<Object, Word> items = new LinkedHashMap<>();

	/**
	 * Starts Felix through Atomos, then the project's bundle.
	 */
	public static Framework start() throws Exception {
		// With atomos.content.start false, Atomos starts none of the bundles it finds, so only
		// CRXUtil's bundle is started below, and the storage directory is cleaned on first init.
		Framework framework = Atomos.newAtomos().newFramework(Map.of("atomos.content.start", "false",
				"org.osgi.framework.storage", "target/felix", "org.osgi.framework.storage.clean", "onFirstInit"));
		framework.start();
		FrameworkUtil.getBundle(CRXUtil.class).start();
		return framework;
	}

	/**
	 * Gives the request script bindings whose script helper is Sling's own.
	 */
	public static void bind(final MockSlingHttpServletRequest request, final Framework framework) {
		SlingBindings bindings = new SlingBindings();
		// The helper is built on the framework's own context, so lookups made through it are made
		// for the system bundle.
		bindings.setSling(new ScriptHelper(framework.getBundleContext(), null));
		request.setAttribute(SlingBindings.class.getName(), bindings);
	}

	public static void main(final String[] args) throws Exception {
		Framework framework = start();
		framework.getBundleContext().registerService(AppService.class, new Example(), null);
		MockSlingHttpServletRequest request = new MockSlingHttpServletRequest(null);
		AppService service = CRXUtil.getServiceReference(AppService.class, request);
		for (String word : args) {
			service.insertContent(word);
		}
		bind(request, framework);
		service = CRXUtil.getServiceReference(AppService.class, request);
		// With no arguments, args[0] throws before anything is removed; with arguments a b a, the
		// map holds a and b, and this leaves [b].
		service.deleteContent(args[0]);
		System.out.println("Words left: " + service.getList(null));
		try {
			service.getContent("never-inserted");
		} catch (CALVELINCustomException e) {
			System.out.println(e.getMessage());
		}
		framework.stop();
	}

	@Override
	public List<Word> getList(final Object obj) {
		// List.copyOf gives an unmodifiable snapshot, so words inserted later do not appear in a
		// list already returned.
		return List.copyOf(items.values());
	}

	@Override
	public Word getContent(final Object obj) throws CALVELINCustomException {
		Word item = items.get(obj);
		if (item == null) {
			throw new CALVELINCustomException("No word " + obj);
		}
		return item;
	}

	@Override
	public Word insertContent(final Object obj) {
		// For a duplicate, computeIfAbsent returns the Word already stored and creates no second
		// one.
		return items.computeIfAbsent(obj, Word::new);
	}

	@Override
	public Word deleteContent(final Object obj) {
		// Returns null when the word was never inserted or was already deleted.
		return items.remove(obj);
	}

	private static final class Word implements BaseVO {

		private final Object text;

		private Word(final Object text) {
			this.text = text;
		}

		@Override
		public String toString() {
			return text.toString();
		}
	}

}
