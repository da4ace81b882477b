package com.talsara.unix.DS31_stream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * A Properties map with file load/store helpers; DEFAULTS comes from MaConf.
 */
public class MaPropertyManager extends Properties implements MaConf
{
	private static final long serialVersionUID = 8788931090149908285L;

	public MaPropertyManager() throws IOException
	{
		super();
	}

	// 키에 해당하는 속성 값을 반환한다. 키가 없으면 "null" 문자열을 반환한다.
	public String get(String key)
	{
		// String.valueOf turns a missing key's null into the text "null", so callers cannot tell
		// it from a stored "null".
		return String.valueOf(getProperty(key));
	}

	// 모든 프로퍼티를 출력한다.
	public void print()
	{
		list(System. out);
	}

	// 프로퍼티를 출력한다.
	private void print(String key, String enum_Property)
	{
		System. out.println(key + "=" + enum_Property);
	}

	// 프로퍼티 파일을 읽는다.
	public void read() throws IOException
	{
		read(DEFAULTS);
	}

	// 프로퍼티 파일을 읽는다.
	public void read(String str_PathName) throws IOException
	{
		File file = new File(str_PathName);
		try (FileInputStream in = new FileInputStream(file.getAbsolutePath()))
		{
			load(in);
		}
	}

	// PROPERTYES에 key와 정보를 입력한다.
	public void set(String key, String enum_Property)
	{
		setProperty(key, enum_Property);
	}

	// 프로퍼티 정보를 파일에 저장
	public void write() throws IOException
	{
		write(DEFAULTS);
	}

	// 프로퍼티 정보를 파일에 저장
	public void write(String str_PathName) throws IOException
	{
		// Writes the store with an empty comment header.
		try (FileOutputStream out = new FileOutputStream(str_PathName))
		{
			store(out, "");
		}
	}
}
