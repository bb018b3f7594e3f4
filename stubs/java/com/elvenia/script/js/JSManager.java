// Replacement for the outside script library: JavaScript files run on Nashorn.
package com.elvenia.script.js;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import javax.script.Invocable;
import javax.script.ScriptEngine;

import org.openjdk.nashorn.api.scripting.NashornScriptEngineFactory;

public class JSManager {
	private final NashornScriptEngineFactory factory = new NashornScriptEngineFactory();

	/** Runs the script in an engine of its own and returns its global functions as iface. */
	public Object getInterface(String scriptPath, Class<?> iface) throws Exception {
		ScriptEngine engine = factory.getScriptEngine();
		try (Reader reader = new InputStreamReader(new FileInputStream(scriptPath), StandardCharsets.UTF_8)) {
			engine.eval(reader);
		}
		return ((Invocable) engine).getInterface(iface);
	}
}
