package com.talsara.unix.DS25_2010_R2_stream;

/**
 * Stream decryption; the request and the data phase are those of the 3.1 stream Madec.
 */
public class Madec extends com.talsara.unix.DS31_stream.Madec
{
    public Madec (String strPropertyFileName)
    {
		// Only passes the property file name up to the 3.1 stream Madec.
		super(strPropertyFileName);
    }
}
