/*
 * Keeps key/value settings in memory as a Properties table and loads them from, or saves them to,
 * a file. The file defaults to a path under /etc built from the interface's PROP_FILE_NAME.
 * Callers read, then get or set, then write.
 */
package com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Property Manager
 */
public class PropertyManager extends Properties implements IFMaProp
{
	private static final long serialVersionUID = -5606845283435081359L;
	private final String DEFAULTS = "/etc/" + PROP_FILE_NAME;
	
	public PropertyManager() throws IOException
	{
		super();
	}
	
	public void read() throws IOException
	{
		read(DEFAULTS);
	}
	
	public void read( String filepath ) throws IOException
	{
		File file = new File(filepath);
		try( FileInputStream in = new FileInputStream(file.getAbsolutePath()) ){
			load( in );
		}
	}

	public void set( String key, String value )
	{
		setProperty(key, value);
	}
	
	public String get( String Key )
	{
		// A missing key gives the four-letter text "null" rather than a null reference, because
		// String.valueOf turns a null object into that string.
		return String.valueOf( getProperty(Key) );
	}
	
	public void write() throws IOException
	{
		write(DEFAULTS);
	}
	
	public void write( String file ) throws IOException
	{
		try( FileOutputStream out = new FileOutputStream(file) ){
			// The empty comment still leaves a header line, and store also writes a timestamp
			// comment before the entries.
			store( out, "" );
		}
	}
	
	private void print( String Key, String Value )
	{
		System.out.println (Key + "=" + Value);
	}

	public void print()
	{
		list(System.out);
	}
}
