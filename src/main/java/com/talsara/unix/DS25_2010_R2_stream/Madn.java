package com.talsara.unix.DS25_2010_R2_stream;

/**
 * Stream encryption; the request and the data phase are those of the R2 file-path Madn.
 */
public class Madn extends com.talsara.unix.DS25_2010_R2_filepath.MaSaferJava.Madn
{
    public Madn (String strPropertyFileName)
    {
		// Only passes the property file name up to the R2 file-path Madn.
		super(strPropertyFileName);
    }
}
