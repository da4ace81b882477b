/*
 * Round-trips settings through four property manager classes: one fresh instance sets two keys and
 * writes a temp file, a second instance reads it back and then reads a shipped file. Every call
 * goes through reflection, so each class needs public set, write, read and get methods taking
 * Strings.
 */
package com.talsara.unix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Each property manager writes its settings file and reads it back, and reads a shipped one. */
class PropertyManagersTest {
	@TempDir Path dir;

	/** Calls the manager's own method of that name on String arguments. */
	static Object call(Properties p, String name, String... args) throws Exception {
		// getMethod matches exact parameter types, so it needs one String.class per argument.
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method m = p.getClass().getMethod(name, types);
		return m.invoke(p, (Object[]) args);
	}

	@Test
	void writeThenReadBack() throws Exception {
		String strFile = dir.resolve("PSSDrmInfo.dat").toString();
		for (Class<?> c : new Class<?>[] {
				com.talsara.unix.DS25_stream.MaPropertyManager.class,
				com.talsara.unix.DS31_stream.MaPropertyManager.class,
				com.talsara.unix.DS25_2010_R2_stream.PropertyManager.class,
				com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava.PropertyManager.class }) {
			Properties p = (Properties) c.getConstructor().newInstance();
			call(p, "set", "MAXTAG", "1");
			call(p, "set", "TAG#1", "127.0.0.1");
			call(p, "write", strFile);

			p = (Properties) c.getConstructor().newInstance();
			call(p, "read", strFile);
			assertEquals("127.0.0.1", call(p, "get", "TAG#1"));
			// An absent key comes back as the text "null", not a Java null.
			assertEquals("null", call(p, "get", "TAG#2"));
			// TAG#2 was absent just before, so the value checked next can only come from this
			// shipped file.
			call(p, "read", "TalsaRaDrmInfo.dat_R2");
			assertEquals("17271", call(p, "get", "TAG#2"));
		}
	}
}
