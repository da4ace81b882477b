/*
 * Keeps settings in a java.util.Properties table whose keys are the numeric tag strings declared
 * below, and saves or loads them as a properties file, by default /etc/PSSDrmInfo.dat. A read()
 * fills the table, get and set work on it in memory, and write() saves the whole table back.
 */
package com.talsara.unix.DS25_stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class MaPropertyManager extends java.util.Properties {
	
	/**
	 * Tag keys are numbers held as strings and are not declared in numeric order; the four OLD
	 * tags use 43 to 46.
	 */
	public static final String MA_PROP_TAG_COMPANY_ID 		= new String("5");
	public static final String MA_PROP_TAG_COMPANY_NAME 		= new String("9");
	public static final String MA_PROP_TAG_CREATED_BY 		= new String("8");
	public static final String MA_PROP_TAG_DDS_IP_NEW 		= new String("1");
	public static final String MA_PROP_TAG_DDS_PORT_NEW 		= new String("2");
	public static final String MA_PROP_TAG_DDSZIP_IP 		= new String("3");
	public static final String MA_PROP_TAG_DDSZIP_PORT 		= new String("4");
	public static final String MA_PROP_TAG_DEC_IP		 	= new String("10");
	public static final String MA_PROP_TAG_DEC_PORT 		= new String("11");
	public static final String MA_PROP_TAG_DECZIP_IP 		= new String("12");
	public static final String MA_PROP_TAG_DECZIP_PORT 		= new String("13");
	public static final String MA_PROP_TAG_GRADE 			= new String("6");
	public static final String MA_PROP_TAG_SERVER_ADDR 		= new String("7");
	public static final String MA_PROP_TAG_SERVER_ORIGIN 		= new String("14");
	public static final String MA_PROP_TAG_DDS_IP_OLD 		= new String("43");
	public static final String MA_PROP_TAG_DDS_PORT_OLD 		= new String("44");
	public static final String MA_PROP_TAG_DEC_IP_OLD 		= new String("45");
	public static final String MA_PROP_TAG_DEC_PORT_OLD 		= new String("46");
	
	public static final String PROP_FILE_NAME = new String("PSSDrmInfo.dat");
	public static final String PROP_MAX_PARAM = new String("MAXTAG");
	public static final String PROP_PARAM_KEY = new String("TAG#");
	
	private static final long serialVersionUID = 8788931090149908285L;
	
	/**
	 * Path used by the no-argument read and write, set once in the constructor.
	 */
	private final String DEFAULTS;
	
	public MaPropertyManager() throws IOException {
		DEFAULTS = "/etc/" + PROP_FILE_NAME;
	}

	/**
	 * String.valueOf turns a missing key into the four-letter text "null", so callers never get a
	 * null reference back.
	 */
	public String get(String key) {
		return String.valueOf(getProperty(key));
	}
	public void set(String key, String value) {
		setProperty(key, value);
	}

	public void read() throws IOException {
		read(DEFAULTS);
	}

	/**
	 * load merges into the current table, so keys found in the file replace existing values and
	 * other entries stay. The stream closes even if loading fails.
	 */
	public void read(String defaultFile) throws IOException {
		File file = new File(defaultFile);
		try (FileInputStream in = new FileInputStream(file.getAbsolutePath())) {
			load(in);
		}
	}
	
	public void write() throws IOException {
		write(DEFAULTS);
	}
	
	/**
	 * FileOutputStream truncates an existing file, so the table replaces its whole contents. An
	 * empty comment still makes store write a comment header line.
	 */
	public void write(String defaultFile) throws IOException {
		try (FileOutputStream out = new FileOutputStream(defaultFile)) {
			store(out, "");
		}
	}
	
	public void print() {
		list(System.out);
	}
	
	@SuppressWarnings("unused")
	private void print(String key, String value) {
		System.out.println(key + "=" + value);
	}
}
