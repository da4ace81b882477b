/*
 * Keeps key/value settings in a java.util.Properties table and loads or saves them as a properties
 * file, either at a given path or at the default under /etc named by IFMaProp.PROP_FILE_NAME. Each
 * read adds to the same table, so keys from earlier loads stay unless the new file sets them
 * again.
 */
package com.talsara.unix.DS25_2010_R2_stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava.IFMaProp;

public class PropertyManager extends Properties implements IFMaProp {
	private static final long serialVersionUID = -5606845283435081359L;
	
	private final String DEFAULTS	= "/etc/" + IFMaProp.PROP_FILE_NAME;
	
	public PropertyManager() throws IOException
	{
		
	}

	public void read() throws IOException {
		read(DEFAULTS);
	}
	public void read(String strPath) throws IOException {
		File f = new File(strPath);

		try(FileInputStream in = new FileInputStream(f.getAbsolutePath())) {
			load(in);
		}
	}

	public void set(String strKey, String strValue) {
		setProperty(strKey, strValue);
	}

	public String get(String strKey) {
		// String.valueOf turns a missing key into the four-letter text "null", so callers never
		// get a null reference back.
		return String.valueOf(getProperty(strKey));
	}

	public void write() throws IOException {
		write(DEFAULTS);
	}
	public void write(String strPath) throws IOException {
		try(FileOutputStream out = new FileOutputStream(strPath)) {
			store(out, "");
		}
	}
	
	private void print(String strKey, String strValue) {
		System.out.println(strKey + "=" + strValue);
	}
	
	public void print() {
		list(System.out);
	}

}
